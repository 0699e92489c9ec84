package sdk.pendo.io.views

import android.view.ActionMode
import android.view.GestureDetector
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.SearchEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.accessibility.AccessibilityEvent
import sdk.pendo.io.logging.PendoLogger

/**
 * A custom Window.Callback implementation that wraps an existing callback and a GestureDetector.
 * This class delegates all callbacks to the original Window.Callback while also processing touch events.
 */
class PendoWindowCallback(
    private val originalCallback: Window.Callback?,
    private val gestureDetector: GestureDetector
) : Window.Callback {
    companion object {
        private const val TAG = "PendoWindowCallback"
    }

    /**
     * Called when the window gains or loses focus.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        // The delegate is logged alongside the focus change so a null original callback shows up
        // in the logs.
        PendoLogger.d(TAG, "onWindowFocusChanged $hasFocus, originalCallback $originalCallback")
        originalCallback?.onWindowFocusChanged(hasFocus)
    }

    /**
     * Called when the content view of the window changes.
     */
    override fun onContentChanged() {
        PendoLogger.d(TAG, "onContentChanged")
        originalCallback?.onContentChanged()
    }

    /**
     * Called when a key event occurs.
     */
    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        PendoLogger.d(TAG, "dispatchKeyEvent $event")
        // Every delegating method follows this shape: with no original callback, booleans come
        // back false and objects null, so the event or request is reported as unhandled.
        return originalCallback?.dispatchKeyEvent(event) ?: false
    }

    /**
     * Called when a key shortcut event occurs.
     */
    override fun dispatchKeyShortcutEvent(event: KeyEvent?): Boolean {
        PendoLogger.d(TAG, "dispatchKeyShortcutEvent $event")
        return originalCallback?.dispatchKeyShortcutEvent(event) ?: false
    }

    /**
     * Called when a touch event occurs.
     * The event is also passed to the gesture detector after the original callback handled it.
     */
    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        PendoLogger.d(TAG, "dispatchTouchEvent $event, originalCallback $originalCallback")
        // The app's callback dispatches first so its handling is untouched; only its result
        // decides whether the touch counts as consumed, and it is false when there is none.
        val result = originalCallback?.dispatchTouchEvent(event) ?: false
        // The detector sees every touch, including ones the app already consumed; its return value
        // is dropped, so gesture detection never changes the dispatch result.
        gestureDetector.onTouchEvent(event!!)
        return result
    }

    /**
     * Called when a generic motion event occurs (e.g., from external devices).
     */
    override fun dispatchGenericMotionEvent(event: MotionEvent?): Boolean {
        PendoLogger.d(TAG, "dispatchGenericMotionEvent $event")
        return originalCallback?.dispatchGenericMotionEvent(event) ?: false
    }

    /**
     * Called when a trackball event occurs.
     */
    override fun dispatchTrackballEvent(event: MotionEvent?): Boolean {
        PendoLogger.d(TAG, "dispatchTrackballEvent $event")
        return originalCallback?.dispatchTrackballEvent(event) ?: false
    }

    /**
     * Called to request accessibility events to be populated.
     */
    override fun dispatchPopulateAccessibilityEvent(event: AccessibilityEvent?): Boolean {
        PendoLogger.d(TAG, "dispatchPopulateAccessibilityEvent $event")
        return originalCallback?.dispatchPopulateAccessibilityEvent(event) ?: false
    }

    /**
     * Called to create the view to display in a panel.
     */
    override fun onCreatePanelView(featureId: Int): View? {
        PendoLogger.d(TAG, "onCreatePanelView $featureId")
        // Null means no custom panel view is supplied for this feature.
        return originalCallback?.onCreatePanelView(featureId)
    }

    /**
     * Called to create the menu of a panel.
     */
    override fun onCreatePanelMenu(featureId: Int, menu: Menu): Boolean {
        PendoLogger.d(TAG, "onCreatePanelMenu $featureId $menu")
        // A false result keeps the panel menu from being shown, so without an original callback no
        // options menu appears.
        return originalCallback?.onCreatePanelMenu(featureId, menu) ?: false
    }

    /**
     * Called to prepare a panel to be displayed.
     */
    override fun onPreparePanel(featureId: Int, view: View?, menu: Menu): Boolean {
        PendoLogger.d(TAG, "onPreparePanel $featureId $view $menu")
        // As with panel creation, false stops the panel from being displayed.
        return originalCallback?.onPreparePanel(featureId, view, menu) ?: false
    }

    /**
     * Called when the menu of a panel is opened.
     *
     * @param featureId The feature of the menu being opened
     * @param menu The menu that is being opened
     * @return The original callback's result, or false if there is none
     */
    override fun onMenuOpened(featureId: Int, menu: Menu): Boolean {
        PendoLogger.d(TAG, "onMenuOpened $featureId $menu")
        return originalCallback?.onMenuOpened(featureId, menu) ?: false
    }

    /**
     * Called when a menu item in a panel is selected.
     *
     * @param featureId The panel that the menu is in
     * @param item The menu item that was selected
     * @return The original callback's result, or false if there is none
     */
    override fun onMenuItemSelected(featureId: Int, item: MenuItem): Boolean {
        PendoLogger.d(TAG, "onMenuItemSelected $featureId $item")
        return originalCallback?.onMenuItemSelected(featureId, item) ?: false
    }

    /**
     * Called when the panel menu is closed.
     *
     * @param featureId The feature of the menu being closed
     * @param menu The menu that is being closed
     */
    override fun onPanelClosed(featureId: Int, menu: Menu) {
        PendoLogger.d(TAG, "onPanelClosed $featureId $menu")
        // Callbacks without a result are simply skipped when there is no original callback.
        originalCallback?.onPanelClosed(featureId, menu)
    }

    /**
     * Called when a search is requested.
     */
    override fun onSearchRequested(): Boolean {
        PendoLogger.d(TAG, "onSearchRequested ")
        // False reports that no search was launched.
        return originalCallback?.onSearchRequested() ?: false
    }

    /**
     * Called when an action mode is being started for this window.
     */
    override fun onWindowStartingActionMode(callback: ActionMode.Callback?): ActionMode? {
        PendoLogger.d(TAG, "onWindowStartingActionMode $callback")
        // Null tells the window to present the action mode itself.
        return originalCallback?.onWindowStartingActionMode(callback)
    }

    /**
     * Called when a search is requested.
     */
    override fun onSearchRequested(searchEvent: SearchEvent?): Boolean {
        PendoLogger.d(TAG, "onSearchRequested $searchEvent")
        return originalCallback?.onSearchRequested(searchEvent) ?: false
    }

    /**
     * Called when an action mode of the given type is being started for this window.
     */
    override fun onWindowStartingActionMode(callback: ActionMode.Callback?, type: Int): ActionMode? {
        PendoLogger.d(TAG, "onWindowStartingActionMode $callback $type")
        // Same null fallback as the single-argument overload, for a typed action mode.
        return originalCallback?.onWindowStartingActionMode(callback, type)
    }

    /**
     * Called when an action mode is started.
     */
    override fun onActionModeStarted(mode: ActionMode?) {
        PendoLogger.d(TAG, "onActionModeStarted $mode")
        originalCallback?.onActionModeStarted(mode)
    }

    /**
     * Called when an action mode is finished.
     */
    override fun onActionModeFinished(mode: ActionMode?) {
        PendoLogger.d(TAG, "onActionModeFinished $mode")
        originalCallback?.onActionModeFinished(mode)
    }

    /**
     * Called when the Window is attached to its associated WindowManager.
     */
    override fun onAttachedToWindow() {
        PendoLogger.d(TAG, "onAttachedToWindow ")
        originalCallback?.onAttachedToWindow()
    }

    /**
     * Called when the Window is detached from its associated WindowManager.
     */
    override fun onDetachedFromWindow() {
        PendoLogger.d(TAG, "onDetachedFromWindow ")
        originalCallback?.onDetachedFromWindow()
    }

    /**
     * Called when the attached WindowManager.LayoutParams are changed during the lifetime of this window.
     */
    override fun onWindowAttributesChanged(attrs: WindowManager.LayoutParams?) {
        PendoLogger.d(TAG, "onWindowAttributesChanged $attrs")
        originalCallback?.onWindowAttributesChanged(attrs)
    }
}
