/*
 * Runs the home screen. It wires the layout's views, fragments, action bar, drawer and floating
 * search, and on each resume it decides which single screen or dialog to present. When no content
 * is present and the license is agreed, doMinimalSyncIfNecessary starts a minimal sync. Its
 * callback either offers a retry or runs allDownloadsCompleted, which rechecks content, refreshes
 * the CME and message fragments and re-enters initializeAndShowAppropriateScreen. That method
 * walks an ordered chain of checks and stops at the first one that acts. Intent extras are removed
 * or reset once used, so a later pass does not act on them twice.
 */
package com.renmevan.android.home

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.util.TypedValue
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.drawerlayout.widget.DrawerLayout

import butterknife.ButterKnife

import com.qualtrics.digital.Qualtrics
import com.qualtrics.digital.TargetingResult
import com.renmevan.android.R
import com.renmevan.android.UtdActivityBase
import com.renmevan.android.UtdApplication
import com.renmevan.android.async.AsyncMessageTaskCallBack
import com.renmevan.android.async.AsyncMessageTaskEvent
import com.renmevan.android.content.ViewTableOfContentsActivity
import com.renmevan.android.expertclinician.ExpertAILauncher
import com.renmevan.android.home.helpers.HomeDialogs
import com.renmevan.android.home.helpers.HomeFragments
import com.renmevan.android.home.helpers.HomeTapListeners
import com.renmevan.android.html.HtmlPageBuilder
import com.renmevan.android.login.LogoutHandler
import com.renmevan.android.search.SearchHandler
import com.renmevan.android.search.SearchHandlerBuilder
import com.renmevan.android.search.SearchHandlerCallBack
import com.renmevan.android.search.SpeechHandlerDialog
import com.renmevan.android.sync.DownloadOptionsActivity
import com.renmevan.android.tools.AnimationMethods
import com.renmevan.android.tools.AppOsStaleChecker
import com.renmevan.android.tools.DialogFactory
import com.renmevan.android.tools.DrawerTools
import com.renmevan.android.tools.FirebaseAnalyticEvents
import com.renmevan.android.tools.NotificationUtility
import com.renmevan.android.tools.PendoManager
import com.renmevan.android.tools.SettingsUserManager
import com.renmevan.android.ui.hide
import com.renmevan.android.ui.show
import com.renmevan.android.ui.floatingsearchview.FloatingSearchView
import com.renmevan.android.ui.floatingsearchview.util.Util
import com.renmevan.android.useractivity.UserBookmarksAndHistoryActivity
import com.renmevan.android.util.AppUtil
import com.renmevan.android.util.DeviceRootCheckUtil
import com.renmevan.android.util.FirebaseRemoteConfigUtil
import com.renmevan.app.client.SyncContext
import com.renmevan.app.client.tools.Settings
import com.renmevan.web.api.ContentDatabaseType
import com.renmevan.web.api.LocalAppFeature
import com.renmevan.web.api.LocalAppLanguage
import com.renmevan.web.api.content.TocInfo
import com.renmevan.web.exceptions.UtdExpiredUserException
import com.renmevan.web.exceptions.UtdRuntimeException

import java.util.Calendar
import java.util.Date

class HomeWithMenuActivity : UtdActivityBase() {
    /**
     * These view fields are lateinit and are assigned in setupViews, which onCreate runs after
     * setContentView. Reading any of them before that throws UninitializedPropertyAccessException.
     */
    lateinit var bookmarksTextView: TextView

    lateinit var altPending: TextView

    lateinit var textWK: TextView
    lateinit var uptodateLogo: ImageView
    lateinit var drawerLeft: View
    lateinit var historyTextView: TextView
    lateinit var shortcutsLayout: LinearLayout
    lateinit var stubView: View
    lateinit var promotionalBannerArea: LinearLayout
    lateinit var options_panel: FrameLayout
    lateinit var mostViewedTextView: TextView
    lateinit var coachmarkSpeech: View
    lateinit var coachmarkCME: RelativeLayout
    lateinit var drawerLayout: DrawerLayout
    lateinit var download_label: TextView
    lateinit var close_label: ImageButton
    lateinit var copyright_label: FrameLayout
    lateinit var download_linear_layout: LinearLayout
    lateinit var copywrite_linear_layout: LinearLayout
    lateinit var speechTrigger: ImageView
    lateinit var speechCoachmarkPointer: TextView
    /**
     * Assigned in onCreate right after setContentView and always accessed with a safe call, so
     * promo updates that arrive before then do nothing.
     */
    private var promoBox: WebView? = null
    private var mSearchView: FloatingSearchView? = null
    private var mDimSearchViewBackground: View? = null
    private var searchHandler: SearchHandler? = null
    private var prefs: SharedPreferences? = null
    /**
     * Holds this activity once onCreate has run; updateSearchColorSettings dereferences it with
     * !!, so that method must not be called earlier.
     */
    private var context: Context? = null
    private var notifyUtil: NotificationUtility? = null
    private var checker: AppOsStaleChecker? = null
    private var fragmentHomeMenu: FragmentHomeMenu? = null
    private var fragmentCMEDisplayOnly: FragmentCMEDisplayOnly? = null
    private var fragmentErrorMessages: FragmentCMEMessagesOnly? = null
    private var speechHandlerDialog: SpeechHandlerDialog? = null
    /**
     * Set when a minimal sync task starts and cleared in both finish callbacks, so
     * doMinimalSyncIfNecessary never starts a second task while one is running.
     */
    private var bMinimalSyncInProgress = false

    /**
     * Holds the epoch milliseconds at which the sync started while it runs; onSuccessMinimalSync
     * overwrites it with the elapsed time in seconds.
     */
    private var minimalSyncDownloadTime: Long = 0
    /**
     * Bound to the main looper so the delayed drawer close posted from onCreate runs on the UI
     * thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var viewCMEFrame: FrameLayout? = null
    /**
     * True while the external link dialog is showing; it is saved in onSaveInstanceState and
     * restored in onCreate so onResume can show the prompt again.
     */
    private var linkPromptActive = false
    /**
     * In both callbacks the flag is cleared only after the handler returns. While
     * onSuccessMinimalSync runs, the flag is still true, so its nested doMinimalSyncIfNecessary
     * call cannot start another sync and falls through to showing the screen.
     */
    private val minimalSyncCallBack: AsyncMessageTaskCallBack = object : AsyncMessageTaskCallBack {
        override fun didFinishFailure(out: AsyncMessageTaskEvent) {
            promptRetryMinimalSync()
            bMinimalSyncInProgress = false
        }

        override fun didFinishSuccess(out: AsyncMessageTaskEvent) {
            onSuccessMinimalSync()
            bMinimalSyncInProgress = false
        }

        override fun didShowProgress(out: AsyncMessageTaskEvent) {}
        override fun didStart(out: AsyncMessageTaskEvent) {}
    }

    /**
     * Looked up with findViewById on every access instead of being cached, so it reflects the
     * current layout each time.
     */
    private val expertClinicianLayout: CardView
        get() = findViewById(R.id.expert_clinician_layout)

    /**
     * Runs only from the success callback; it refreshes the UI first and then reports how long the
     * sync took.
     */
    fun onSuccessMinimalSync() {
        Log.d(TAG, "updating ui minimal sync complete")
        allDownloadsCompleted()
        // Converts the stored start time into elapsed whole seconds, for example a start 150000 ms
        // ago gives 150.
        minimalSyncDownloadTime = (System.currentTimeMillis() - minimalSyncDownloadTime) / 1000
        // Integer division gives whole minutes, so 150 seconds is reported as Minutes: 2 and
        // anything under 60 seconds as Minutes: 0.
        FirebaseAnalyticEvents.reportGenericEvent("DOWNLOAD_MINIMAL_SYNC", "DOWNLOAD TIME", "Minutes: " + (minimalSyncDownloadTime / 60).toInt())
        // After the first sync, minimalSyncContentCheck shows the appropriate screen, because the
        // in-progress flag blocks a new sync at this point.
        if (utdClient.isHasAgreedToUTDLicense) {
            minimalSyncContentCheck()
        }
    }

    /**
     * Returns true only when this call started a task. Callers use a false result to show the
     * screen directly, because a started sync shows it later through allDownloadsCompleted.
     */
    protected fun doMinimalSyncIfNecessary(): Boolean {
        var started = false

        val hasContent = utdClient.isContentPresent
        // All three must hold: content missing, no sync already running, and license agreed;
        // otherwise nothing starts and false is returned.
        if (!hasContent && !bMinimalSyncInProgress && (utdClient.isHasAgreedToUTDLicense)) {
            bMinimalSyncInProgress = true
            minimalSyncDownloadTime = System.currentTimeMillis()
            val task = AsyncTaskMinimalSync(this)
            task.addCallBack(minimalSyncCallBack)
            // The task shares the activity's message processor, and the callback is attached
            // before execute so no finish event is missed.
            task.messageProcessor = this.messageProcessor
            task.execute()
            started = true
        }
        return started
    }

    /**
     * The order is content assertion, CME bundles, error message visibility, then screen selection
     * and the menu update; showAnyErrorMessages returning true hides the message fragment.
     */
    protected fun allDownloadsCompleted() {
        checkContent()
        fragmentCMEDisplayOnly!!.setCMEAndMessageBundles()
        val areMessagesVisible = !fragmentErrorMessages!!.showAnyErrorMessages()
        HomeFragments.setMessagesVisible(areMessagesVisible, supportFragmentManager, fragmentErrorMessages!!)
        initializeAndShowAppropriateScreen()
        fragmentHomeMenu!!.update()
    }

    /**
     * Posts its work to the UI thread, so any thread may call it.
     */
    fun setPromoBoxContent(content: String) {
        runOnUiThread(Runnable {
            // Empty content loads no HTML; instead the promo box gets a WRAP_CONTENT layout with a
            // 255 dp top margin.
            if (content.length == 0) {
                val layoutParams = RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                )
                // Converts 255 dp to pixels with the current display density, for example 510 px
                // at density 2.0, truncated by toInt.
                val topMargin = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        255f, this@HomeWithMenuActivity.resources.displayMetrics
                ).toInt()
                layoutParams.setMargins(0, topMargin, 0, 0)
                promoBox?.layoutParams = layoutParams
            } else {
                val builder = HtmlPageBuilder()
                val builtHtml = builder.buildHtml(content, context)
                // The page is loaded only when the builder produced non-empty HTML; null base URL
                // and history URL mean the data has no origin.
                if (builtHtml.length > 0) {
                    promoBox?.loadDataWithBaseURL(null, builtHtml, "text/html", "UTF-8", null)
                }
            }
        })
    }

    /**
     * calls the offline download activity
     */
    fun startTopicsAndGraphicsDownload() {
        // The extra asks the download screen to start installing topics and graphics without
        // further user input.
        val download = Intent(this@HomeWithMenuActivity, DownloadOptionsActivity::class.java)
        download.putExtra("automaticallyInstallTopicsAndGraphics", true)
        startActivity(download)
    }

    /**
     * Called from the failure callback; the dialog's retry action calls doMinimalSyncIfNecessary
     * again, by which time the in-progress flag has been cleared.
     */
    fun promptRetryMinimalSync() {
        Log.d(TAG, "prompt minimal sync failed.")
        HomeDialogs.showConnectionLostDialog(
                this
        ) { doMinimalSyncIfNecessary() }
    }

    /**
     * Must run after setContentView; it only looks up views and attaches no listeners.
     */
    fun setupViews() {
        coachmarkSpeech = findViewById(R.id.coachmark_speech)
        coachmarkCME = findViewById(R.id.coachmark_cme)

        drawerLayout = findViewById(R.id.drawer_layout)
        drawerLeft = findViewById(R.id.left_drawer)
        altPending = findViewById(R.id.pending_cme)
        uptodateLogo = findViewById(R.id.uptodate_logo)
        historyTextView = findViewById(R.id.history_link)
        mostViewedTextView = findViewById(R.id.most_viewed_link)
        bookmarksTextView = findViewById(R.id.bookmark_link)
        shortcutsLayout = findViewById(R.id.shortcuts_layout)
        stubView = findViewById(R.id.stub)
        textWK = findViewById(R.id.text_wk)
        promotionalBannerArea = findViewById(R.id.banner_place_holder)
        options_panel = findViewById(R.id.options_panel)
        copyright_label = findViewById(R.id.copywrite_label)
        download_label = findViewById(R.id.home_with_menu_download_button)
        close_label = findViewById(R.id.home_with_menu_download_close_button)
        download_linear_layout = findViewById(R.id.home_with_menu_download_layout)
        copywrite_linear_layout = findViewById(R.id.copywrite_linearlayout)
        speechTrigger = findViewById(R.id.speech_recognition_trigger)
        speechCoachmarkPointer = findViewById(R.id.coachmark_speech_pointer)
    }

    /**
     * Reports the last exception saved by Settings and then clears it, so each saved exception is
     * reported once.
     */
    private fun sendAnySettingsErrorsToAnalytics() {
        val saveException = Settings.getInstance().lastException
        if (saveException != null) {
            FirebaseAnalyticEvents.reportCaughtException(Settings::class.java, saveException)
            Settings.getInstance().clearLastException()
        }
    }

    /**
     * Only acts when the intent carries NOTIFY_ACTION; an unknown code matches no branch and does
     * nothing.
     */
    private fun checkForNotificationActions(intent: Intent) {
        val extras = intent.extras
        if (extras != null && extras.containsKey("NOTIFY_ACTION")) {
            when (extras.getInt("NOTIFY_ACTION")) {
                NotificationUtility.NOTIFICATION_CONTENT_STALE -> {
                    // For the stale-content notification it resets the stored warning value to -1L
                    // before cancelling the notification.
                    utdClient.setLastWarnedStaleContent(-1L)
                    notifyUtil!!.cancelNotification(NotificationUtility.NOTIFICATION_CONTENT_STALE)
                }
                NotificationUtility.NOTIFICATION_CONTENT_EXPIRED -> {
                    notifyUtil!!
                            .cancelNotification(NotificationUtility.NOTIFICATION_CONTENT_EXPIRED)
                }
                // The offline-content notification is cancelled, logged, and then opens the
                // download screen directly.
                NotificationUtility.NOTIFICATION_OFFLINE_CONTENT_EVEN -> {
                    notifyUtil!!
                            .cancelNotification(NotificationUtility.NOTIFICATION_OFFLINE_CONTENT_EVEN)
                    FirebaseAnalyticEvents.reportGenericEvent("OS_NOTIFICATIONS","OFFLINE_CONTENT_DOWNLOADED","SHORT")
                    startTopicsAndGraphicsDownload()
                }
            }
        }
    }

    /**
     * Recomputes whether the offline download banner is shown and refreshes the CME and message
     * fragments; it is skipped while search mode is active.
     */
    private fun refreshUI() {
        // refresh promo card.
        val shouldDisplayPromo = if (SettingsUserManager.getObject(
                        "PREF_PROMO_SETUP_MOBILE_COMPLETE_CLOSE_SHOULD_DISPLAY",
                        Boolean::class.java
                ) != null) {
            SettingsUserManager.getObject(
                    "PREF_PROMO_SETUP_MOBILE_COMPLETE_CLOSE_SHOULD_DISPLAY",
                    Boolean::class.java
            )
        } else {
            true
        }
        // Prefers the client's live sync context and falls back to the one saved in settings.
        var context = utdClient.currentSyncContext

        // fall back to the sync context saved in the settings.
        if (context == null) {
            context = SyncContext.deserializeFromSettings()
        }
        // NEW, RUNNING and PAUSED count as in progress (1); COMPLETED, ERROR or no context count
        // as idle (0).
        val inProgress = if (context != null) {
            when (context.state) {
                SyncContext.State.NEW, SyncContext.State.RUNNING, SyncContext.State.PAUSED -> 1
                SyncContext.State.COMPLETED, SyncContext.State.ERROR -> 0
            }
        } else {
            0
        }
        // show the download promo only while no content is downloaded or downloading
        if (utdClient != null && utdClient.isUserAbleToSync && !utdClient.isUCCUser &&
                shouldDisplayPromo &&
                !utdClient.hasDownloadedContent() &&
                inProgress == 0
        ) {
            download_linear_layout.visibility = View.VISIBLE
        } else {
            download_linear_layout.visibility = View.GONE
        }
        // The same fragment refresh as in allDownloadsCompleted, without the screen selection.
        fragmentCMEDisplayOnly!!.setCMEAndMessageBundles()
        val areMessagesVisible = !fragmentErrorMessages!!.showAnyErrorMessages()
        HomeFragments.setMessagesVisible(areMessagesVisible, supportFragmentManager, fragmentErrorMessages!!)
    }

    /**
     * The CME display, menu and version fragments are added here; the messages fragment is only
     * looked up, with altPending passed in, so setupViews must already have run.
     */
    private fun setupFragments() {
        fragmentCMEDisplayOnly = HomeFragments.addCmeDisplayFragment(supportFragmentManager)
        fragmentHomeMenu = HomeFragments.addMenuFragment(supportFragmentManager)
        HomeFragments.addVersionFragment(supportFragmentManager)
        fragmentErrorMessages = HomeFragments.findCmeMessagesFragment(supportFragmentManager, altPending)
    }

    /**
     * At most one coachmark is shown per call; the CME one is considered only when the speech one
     * is not shown.
     */
    fun showCoachmarks() {
        // if speech coachmark was displayed then return immediately
        if (showCoachmarkForSpeechIfNecessary()) {
            return
        }
        showCoachmarkForCMEIfNecessary()
    }

    /**
     * Skipped for UCC users.
     */
    private fun showCoachmarkForCMEIfNecessary() {
        if (utdClient.isUCCUser) {
            // this is not available for UCC users.
            return
        }
        val version = AppUtil.getAppVersionName(context)
        // The key is per user id; the default 1.00 marks a coachmark that has never been
        // dismissed.
        val value = prefs!!.getString("RedeemCreditsCoachMark" + utdClient.deviceInfo.utdId, "1.00")
        // Shows when never dismissed or when dismissed under a different app version, for example
        // stored 3.1 and current 3.2.
        if ("1.00" == value || version != value) {
            coachmarkCME.visibility = View.VISIBLE
            // hide the cme coachmark again after five seconds
            Handler(mainLooper)
                    .postDelayed({ hideCMECoachmarkHelper() }, 5000)
        }
    }

    /**
     * Same version rule as the CME coachmark, under its own key; returns true when it made the
     * coachmark visible.
     */
    private fun showCoachmarkForSpeechIfNecessary(): Boolean {
        val version = AppUtil.getAppVersionName(context)
        val value = prefs!!.getString("VoiceCommandCoachMark" + utdClient.deviceInfo.utdId, "1.00")
        if ("1.00" == value || version != value) {
            coachmarkSpeech.visibility = View.VISIBLE
            return true
        }
        return false
    }

    /**
     * Builds the search handler around the floating search view and the drawer, and passes it
     * callbacks that toggle search mode when focus changes.
     */
    private fun setupFloatingSearch() {
        mSearchView = findViewById(R.id.floating_search_view)
        searchHandler = SearchHandlerBuilder.aSearchHandler()
                .withSearchView(mSearchView)
                .withActivity(this)
                .withUtdClient(utdClient)
                .withDrawerLayoutAndDrawerLeft(drawerLayout, drawerLeft)
                .withSearchHandlerCallBack(object : SearchHandlerCallBack {
                    // A null argument throws here because of the non-null assertion.
                    override fun hasClearedFocus(isMinimalSyncInProgress: Boolean?) {
                        onSearchUnfocused(isMinimalSyncInProgress!!)
                    }

                    override fun hasFocus() {
                        // Starts a background handshake, switches the layout into search mode and
                        // hides the promotional banner area.
                        performHandshakeForSearch()
                        toggleSearchMode(true)
                        findViewById<View>(R.id.banner_place_holder)
                                .visibility = View.INVISIBLE
                    }

                    // 105 dp converted to pixels is the vertical position the handler asks for.
                    override fun translationYPosition(): Int {
                        return Util.dpToPx(105)
                    }

                    fun onSearchUnfocused(isMinimalSyncInProgress: Boolean) {
                        // Leaves search mode and restores the banner only when no minimal sync is
                        // in progress; otherwise the search layout stays.
                        if (isMinimalSyncInProgress == false) {
                            toggleSearchMode(false)
                            findViewById<View>(R.id.banner_place_holder)
                                    .visibility = View.VISIBLE
                        }
                    }
                })
                .build()
        // Reads mDimSearchViewBackground, which setUpUI assigns, so setUpUI must run first or the
        // safe call silently skips the background.
        mDimSearchViewBackground?.background = searchHandler?.dimDrawable
    }

    /**
     * A focused search bar only loses focus; otherwise the task moves to the back with a slide
     * animation instead of the activity finishing.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        if (mSearchView!!.isSearchBarFocused) {
            mSearchView!!.clearFocus()
        } else {
            moveTaskToBack(true)
            AnimationMethods.slideAnimationToTheRightFromTheLeft(this)
        }
    }

    /**
     * Only UtdRuntimeException is caught, and a dialog appears only if it carries a message
     * bundle; other exceptions propagate.
     */
    protected fun checkContent() {
        try {
            utdClient.assertContentOk()
        } catch (ex: UtdRuntimeException) {
            val msg = ex.messageBundle
            if (msg != null) {
                HomeDialogs.showExceptionDialog(this, msg)
            }
        }
    }

    /**
     * Closes the left drawer on configuration changes.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        DrawerTools.closeDrawerIfOpen(drawerLayout, drawerLeft)
    }

    /**
     * The order matters: the layout is inflated before binding and view lookups, setupViews runs
     * before the action bar and fragments that read its fields, and setUpUI runs before
     * setupFloatingSearch.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (UtdApplication.getApplication() != null) {
            UtdApplication.getApplication().hostnameUpdate()
        }

        // start the pendo session
        val pendoManager = PendoManager()
        pendoManager.startPendoSession(utdClient)
        FirebaseRemoteConfigUtil.initializeRemoteConfig()
        utdClient.initializeEventProcessing()
        context = this
        // The same preferences file name, UpToDate, is opened again directly in
        // checkNotifyUserAutoupdate.
        prefs = getSharedPreferences(PREFS_NAME_KEY, Context.MODE_PRIVATE)
        setContentView(R.layout.home_with_menu)

        //butterknife
        setupButterKnife()
        // Assigned before the remote config fetch so content from that fetch has a view to go to.
        promoBox = findViewById(R.id.promo_box)
        FirebaseRemoteConfigUtil.fetchPromoBoxContent(this)
        notifyUtil = NotificationUtility(this)
        broadcastKillOtherActivities()
        checker = AppOsStaleChecker(this, utdClient)

        setupViews()

        if (checker != null) {
            // Only marks the OS as deprecated; the message itself is shown later by
            // showExpiringOSVersionMessageIfNeeded in the screen chain.
            val shouldShowStaleAlert = checker!!.isOSVersionDeprecated
            if (shouldShowStaleAlert) {
                utdClient.isOSDeprecated = true
            }
        }
        setupActionBarView()
        // Restores whether the external link prompt was open before recreation.
        if (savedInstanceState != null && savedInstanceState.containsKey("LinkPrompt")) {
            linkPromptActive = savedInstanceState.getBoolean("LinkPrompt")
        }
        setupFragments()
        // UCC users get the UCC logo; everyone else keeps the layout's logo.
        if (utdClient.isUCCUser) {
            uptodateLogo.setImageResource(R.drawable.ucc_logo_2025)
        }
        // Drops the showTOC extra from the launching intent.
        intent.removeExtra("showTOC")
        setUpUI()
        setupFloatingSearch()
        // Closes any drawer 50 ms after creation, once the layout has been posted.
        handler.postDelayed({ drawerLayout.closeDrawers() }, 50)
        checkNotifyUserAutoupdate()
        ensureNonUccLicenseAccepted()
        checkAppUpdatesForUCC()
        loadExpertClinicianBanner()
        // A non-empty regMergeSuccess extra is shown in an alert; null or empty shows nothing.
        val regMergeSuccess = intent.getStringExtra("regMergeSuccess")
        if (regMergeSuccess != null && regMergeSuccess.length != 0) {
            HomeDialogs.showRegMergeAlert(this, regMergeSuccess)
        }
    }

    private fun setupButterKnife() {
        ButterKnife.setDebug(true)
        // Binds annotated members of this activity; the views used here are still assigned
        // manually in setupViews.
        ButterKnife.bind(this)
    }

    private fun checkAppUpdatesForUCC() {
        // for the ucc flavor, ask qualtrics whether to show the update dialog
        if ("production".equals("ucc", ignoreCase = true)) {
            val instance = Qualtrics.instance()
            instance.properties.setNumber("version", 180.0)
            // The callback shows the update dialog only when the targeting result passes.
            instance.evaluateIntercept("SI_INTERCEPT_ID") { targetingResult: TargetingResult ->
                if (targetingResult.passed()) {
                    HomeDialogs.showUpdateDialog(this@HomeWithMenuActivity)
                }
            }
        }
    }

    /**
     * Shows the auto-update dialog once, for a medium or large content database, and then records
     * that it was seen.
     */
    private fun checkNotifyUserAutoupdate() {
        val prefs = getSharedPreferences("UpToDate", Context.MODE_PRIVATE)
        val userSeenUpdateDialog = prefs.getBoolean("userSeenUpdateDialog", false)
        val isServerAutoUpdatesAvailable = ContentDatabaseType.isMediumOrLarge(
                utdClient.contentService.contentDatabaseType
        )
        if (!userSeenUpdateDialog && isServerAutoUpdatesAvailable) {
            HomeDialogs.showAutoUpdatesDialog(this)
            // UPDATE_DIALOG_NAME_KEY has the same string as the key read above, so the dialog is
            // not shown again.
            prefs.edit().putBoolean(UPDATE_DIALOG_NAME_KEY, true).apply()
        }
    }

    /**
     * For every flavor except UCC, the license flag is set to agreed without prompting.
     */
    private fun ensureNonUccLicenseAccepted() {

        // for non-UCC, implicitly accept the license.
        if (!AppUtil.isUCCFlavor() && !utdClient.isHasAgreedToUTDLicense) {
            utdClient.isHasAgreedToUTDLicense = true
        }
    }

    /**
     * Hides the speech coachmark and stores the current app version under the per-user key, which
     * keeps it hidden until the version changes.
     */
    private fun hideSpeechCoachmarkHelper() {
        // update shared preferences so the coach mark will save.
        val version = AppUtil.getAppVersionName(context)
        coachmarkSpeech.visibility = View.GONE
        val editor = prefs!!.edit()
        editor.putString("VoiceCommandCoachMark" + utdClient.deviceInfo.utdId, version)
        editor.apply()
    }

    /**
     * Same as the speech helper, for the CME coachmark and its key.
     */
    private fun hideCMECoachmarkHelper() {
        // update shared preferences so the coach mark will save.
        val version = AppUtil.getAppVersionName(context)
        coachmarkCME.visibility = View.GONE
        val editor = prefs!!.edit()
        editor.putString("RedeemCreditsCoachMark" + utdClient.deviceInfo.utdId, version)
        editor.apply()
    }

    /**
     * Any touch or key event dispatched to the activity dismisses and records whichever coachmarks
     * are visible.
     */
    override fun onUserInteraction() {
        super.onUserInteraction()
        if (coachmarkCME.visibility == View.VISIBLE) {
            hideCMECoachmarkHelper()
        }
        if (coachmarkSpeech.visibility == View.VISIBLE) {
            hideSpeechCoachmarkHelper()
        }
    }

    /**
     * Everything here, including the speech dialog and the trigger's listener, is set up only when
     * an action bar exists.
     */
    private fun setupActionBarView() {
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(false)
            actionBar.setHomeButtonEnabled(false)
            actionBar.setDisplayShowHomeEnabled(false)
            actionBar.setDisplayShowCustomEnabled(true)
            actionBar.setDisplayShowTitleEnabled(false)
            val inflater = layoutInflater
            val v = inflater.inflate(R.layout.home_actionbar_with_menu_2025, null)
            actionBar.customView = v
            // The drawer icon toggles the left drawer and hides the soft keyboard when opening it.
            v.findViewById<ImageView>(R.id.drawer_icon).setOnClickListener {
                if (drawerLayout.isDrawerOpen(drawerLeft)) {
                    drawerLayout.closeDrawer(drawerLeft)
                } else {
                    drawerLayout.openDrawer(drawerLeft)
                    mSearchView!!.hideSoftKeyboard()
                }
            }
            // The dialog is created once and shown on each trigger tap under the fragment tag
            // speech.
            speechHandlerDialog = HomeDialogs.createSpeechDialog(this)
            speechTrigger.setOnClickListener { speechHandlerDialog!!.show(supportFragmentManager, "speech") }

            // speech coachmark
            coachmarkSpeech.setOnClickListener { v -> v.visibility = View.GONE }

            // Keeps a reference to the CME frame inside the custom action bar view.
            viewCMEFrame = v.findViewById(R.id.actionbar_fragment_cme)
            drawerLayout.bringToFront()
        }
    }

    /**
     * Applies the background, text and hint colors from resources to the search view on every
     * resume.
     */
    private fun updateSearchColorSettings() {
        val searchBackgroundColor = ContextCompat.getColor(
                context!!, R.color.search_entry_background_2025
        )
        mSearchView!!.setBackgroundColor(searchBackgroundColor)
        val textColor = ContextCompat.getColor(context!!, R.color.search_text_color)
        mSearchView!!.setViewTextColor(textColor)
        val hintColor = ContextCompat.getColor(context!!, R.color.search_entry_hint)
        mSearchView!!.setHintTextColor(hintColor)
    }

    /**
     * Closes the left drawer whenever the activity stops, so it is closed when the user returns.
     */
    public override fun onStop() {
        super.onStop()
        DrawerTools.closeDrawerIfOpen(drawerLayout, drawerLeft)
    }

    /**
     * Each resume reloads device info and remote config, logs out on a rooted device, then either
     * starts a minimal sync or shows the appropriate screen.
     */
    override fun onResume() {
        super.onResume()

        // refresh the device info.
        utdClient.loadDeviceInfo()
        FirebaseRemoteConfigUtil.initializeRemoteConfig()
        val checker = DeviceRootCheckUtil()

        // if the app runs on a rooted device, log out any user who is logged in.
        if (checker.isRooted(this)) {
            val logout = LogoutHandler(messageProcessor, this)
            logout.logoutUser(true)
        }
        // Coachmarks appear only after the license is agreed.
        if (utdClient.isHasAgreedToUTDLicense) {
            showCoachmarks()
        }
        updateSearchColorSettings()
        // When no sync started, the screen chain runs now; otherwise the sync callback runs it
        // later.
        if (!doMinimalSyncIfNecessary()) {
            initializeAndShowAppropriateScreen()
        }
        utdClient.cmeLogService.saveCurrentCmeSearch()

        // Paired with onActivityPause in onPause.
        searchHandler!!.onActivityResume()

        // refresh the home screen unless search is active
        if (!searchHandler!!.isInSearchMode) {
            refreshUI()
        }

        if (utdClient.isHasAgreedToUTDLicense) {
            return
        }

        // report any settings errors.
        sendAnySettingsErrorsToAnalytics()
        // Re-opens the external link dialog that was open before recreation by simulating a tap.
        if (linkPromptActive) {
            textWK.performClick()
        }
        // An expired user with a message bundle gets a dialog and ends this method; without a
        // bundle the exception is swallowed and the UCC check still runs.
        try {
            utdClient.assertUserOk()
        } catch (ex: UtdExpiredUserException) {
            if (ex.messageBundle != null) {
                val msg = ex.messageBundle
                HomeDialogs.showExceptionDialog(this, msg)
                return
            }
        }

        if (utdClient.isUCCUser) {
            minimalSyncContentCheck()
        }
    }

    /**
     * Starts a minimal sync if needed, otherwise shows the appropriate screen.
     *
     * @return whether content is present
     */
    private fun minimalSyncContentCheck(): Boolean {
        // false means no content sync was kicked off initially
        if (!doMinimalSyncIfNecessary()) {
            // Runs only when no sync was started.
            initializeAndShowAppropriateScreen()
        }
        // Reports whether content is present after the check, whether or not a sync began.
        return if (utdClient.isContentPresent) {
            true
        } else false
    }

    /**
     * Priority order: the first check that shows something returns, so a pending install beats a
     * paused download, which beats OS expiry, sign-in, language pack and the intent-driven
     * searches.
     */
    private fun initializeAndShowAppropriateScreen() {

        // check for content first off.
        checkContent()
        // Stops if content checking led to finishing the activity.
        if (isFinishing) {
            return
        }
        if (installDownloadedContentIfNeeded()) {
            return
        }

        // show the download page if a download was paused or interrupted.
        if (showContentDownloadPageIfPaused()) {
            return
        }

        // check if the OS is deprecated, show appropriate dialog...
        if (checker!!.showExpiringOSVersionMessageIfNeeded()) {
            return
        }

        if (HomeDialogs.checkSsoSignIn(this)) {
            return
        }

        // the search language pack may be missing.
        if (showLanguagePackMissingIfNeeded()) {
            return
        }

        // focus search if a query string is present
        if (showSearchIfQueryStringFound()) {
            return
        }

        // show the appropriate menu choice if shortcut was invoked (search).
        if (showSearchIfShortcutForSearchInvoked()) {
            return
        }

        // open the topic named by a history item extra
        if (showTopicIfExtraHasHistoryItem()) {
            return
        }

        // if focus is indicated for search, set it.
        showSearchIfFocusOn()
    }

    /**
     * Shows the language dialog when downloaded content lacks the search language pack.
     *
     * @return whether the dialog was shown
     */
    private fun showLanguagePackMissingIfNeeded(): Boolean {
        // Checks for the search language pack of the current search language, and acts only when
        // downloaded content exists without it.
        val unidexService = utdClient.unidexService
        val contentService = utdClient.contentService
        val exists = unidexService.isLanguagePackExist(
                utdClient.contentService.currentSearchLanguage.code
        )
        val hasDownloadedContent = utdClient.hasDownloadedContent()
        if (!exists && hasDownloadedContent) {
            val buttonArray: Array<String>
            // When the default language pack exists, the dialog also offers English; otherwise it
            // offers only choosing a language.
            if (unidexService.isLanguagePackExist(LocalAppLanguage.DEFAULT.code)) {
                buttonArray = arrayOf<String>(resources.getString(R.string.use_english),
                        resources.getString(R.string.choose_search_language))
            } else {
                buttonArray = arrayOf<String>(
                        resources.getString(R.string.choose_search_language)
                )
            }
            HomeDialogs.showLanguageDialog(this, buttonArray, unidexService, contentService, searchHandler!!)
            return true
        }
        return false
    }

    /**
     * Opens a history entry named by the history_type and languageCode extras, removing both first
     * so a later pass does not reopen it.
     */
    fun showTopicIfExtraHasHistoryItem(): Boolean {
        val intent = intent
        if (intent.hasExtra("history_type")) {
            val extras = intent.extras
            val id = extras!!.getString("history_type")
            val langCode = intent.extras!!.getString("languageCode")
            intent.removeExtra("history_type")
            intent.removeExtra("languageCode")
            for (li in utdClient.history) {
                var code: String? = li.languageCode
                // A null language code on an entry is compared as an empty string; if the
                // languageCode extra is absent, no entry can match.
                if (code == null) {
                    code = ""
                }
                // Ids match ignoring case, language codes must match exactly, and the first match
                // is opened with the source widget.
                if (li.id.equals(id, ignoreCase = true) && code == langCode) {
                    UtdActivityBase.loadItemInfo(this@HomeWithMenuActivity, li, "widget")
                    return true
                }
            }
        }
        return false
    }

    /**
     * The query extra is not removed, so every pass of the screen chain refocuses search with the
     * same text.
     */
    fun showSearchIfQueryStringFound(): Boolean {
        val intent = intent
        if (intent.hasExtra("query")) {
            mSearchView!!.setSearchFocused(true)
            mSearchView!!.setSearchText(intent.getStringExtra("query"))
            return true
        }
        return false
    }

    /**
     * search focuses the search bar and calculators opens the table of contents filtered to
     * calculators; either removes the extra, while other values are left alone and return false.
     */
    fun showSearchIfShortcutForSearchInvoked(): Boolean {
        val intent = intent
        if (intent.hasExtra("shortcut_type")) {
            val extras = intent.extras
            val type = extras!!.getString("shortcut_type")
            if ("search".equals(type, ignoreCase = true)) {
                intent.removeExtra("shortcut_type")
                mSearchView!!.setSearchFocused(true)
                return true
            } else if ("calculators".equals(type, ignoreCase = true)) {
                intent.removeExtra("shortcut_type")
                val tocLaunchIntent =
                        Intent(this@HomeWithMenuActivity, ViewTableOfContentsActivity::class.java)
                tocLaunchIntent.putExtra("toc_id", "table_of_contents")
                tocLaunchIntent.putExtra(
                        "toc_special",
                        TocInfo.SpecialTagType.CALCULATORS.toString()
                )
                startActivity(tocLaunchIntent)
                return true
            }
        }
        return false
    }

    /**
     * Focuses or unfocuses search from the kFocusOnSearch extra, defaulting to false, whenever the
     * intent has extras.
     */
    private fun showSearchIfFocusOn(): Boolean {
        var focusSearch = false
        if (intent.extras != null) {
            val extras = intent.extras
            focusSearch = extras!!.getBoolean(kFocusOnSearch, false)
            extras.putBoolean(kFocusOnSearch, false)
            val intent = intent
            // Writes false back into the intent so a later pass does not refocus search.
            intent.putExtras(extras)
            this.intent = intent
            mSearchView!!.setSearchFocused(focusSearch)
        }
        return focusSearch
    }

    /**
     * Acts only for users who can sync and only when at least 12 hours have passed since the
     * stored pause time.
     */
    private fun showContentDownloadPageIfPaused(): Boolean {
        // only resume a download paused at least 12 hours ago.
        if (utdClient.isUserAbleToSync) {
            // A missing pause time defaults to now, which never satisfies the 12 hour test.
            val lastPausedTime = prefs!!.getLong("LastPausedTime", System.currentTimeMillis())
            val twelveHoursAgo = Calendar.getInstance()
            val twelveHoursAgoTime = Calendar.getInstance()
            twelveHoursAgoTime.time = Date(lastPausedTime)
            twelveHoursAgoTime.add(Calendar.HOUR, 12)
            // Despite its name, twelveHoursAgo holds the current time; the test passes once now is
            // not before pause time plus 12 hours, for example paused 08:00 passes from 20:00.
            if (!twelveHoursAgo.before(twelveHoursAgoTime)) {
                val syncContext = SyncContext.deserializeFromSettings()
                // A paused sync resumes through the download screen with both auto-sync and resume
                // flags set.
                if (syncContext != null && syncContext.isPaused) {
                    val download = Intent(this@HomeWithMenuActivity, DownloadOptionsActivity::class.java)
                    download.putExtra("automaticallyDoSync", true)
                    download.putExtra("ResumePausedDownload", true)
                    startActivity(download)
                    return true
                } else if (syncContext != null && syncContext.isRunning) {
                    val dt = syncContext.stateDate
                    val curDate = Date()
                    // A sync that still reads as running after more than 43200000 ms since its
                    // state date is treated as interrupted and resumed.
                    if (curDate.time - dt.time > TWELVE_HOURS_MILLI) {
                        val download = Intent(this@HomeWithMenuActivity, DownloadOptionsActivity::class.java)
                        download.putExtra("automaticallyDoSync", true)
                        download.putExtra("ResumeInterruptedDownload", true)
                        startActivity(download)
                        return true // sync interrupted
                    }
                }
            }
        }
        return false
    }

    /**
     * When the stored NeedToApplyDownload flag is true for a user who can sync, the install prompt
     * is shown.
     */
    private fun installDownloadedContentIfNeeded(): Boolean {
        if (!utdClient.isUserAbleToSync) {
            return false
        }
        val needsInstall = prefs!!.getBoolean("NeedToApplyDownload", false)
        if (needsInstall == true) {
            HomeDialogs.showInstallReadyDialog(this)
            return true
        }
        return false
    }

    /**
     * The link tap asks for confirmation before opening the external page in a browser.
     */
    private fun initializeWKLink() {
        textWK.setOnClickListener(View.OnClickListener {
            if (isFinishing) {
                return@OnClickListener
            }
            // Any button dismisses the dialog, clears the prompt flag and logs the click; only the
            // positive button opens the link.
            val externalLinkListener = DialogInterface.OnClickListener { dialog, which ->
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    val browserIntent = Intent(
                            Intent.ACTION_VIEW, Uri.parse(getString(R.string.wk_external_link))
                    )
                    startActivity(browserIntent)
                }
                DialogFactory.dismissDialog(this@HomeWithMenuActivity, dialog)
                linkPromptActive = false

                FirebaseAnalyticEvents.reportGenericEvent("HOME_SCREEN","WOLTERSKLUWER CLICKED","")
            }
            HomeDialogs.showExternalLinkDialog(this, externalLinkListener)
            // Set after the dialog is shown, so a recreation while it is open restores the prompt.
            linkPromptActive = true
        })
    }

    /**
     * Sets up the click listeners of the home screen.
     */
    private fun setUpUI() {
        // Assigned here because setupFloatingSearch reads it next.
        mDimSearchViewBackground = findViewById(R.id.dim_background)
        uptodateLogo.setOnClickListener(HomeTapListeners.createClickListener(this))
        uptodateLogo.setOnLongClickListener(HomeTapListeners.createLongClickListener(this))
        initializeWKLink()
        download_label.setOnClickListener(View.OnClickListener {
            FirebaseAnalyticEvents.reportGenericEvent("HOME_SCREEN", "BUTTON", "Offline Content")
            startTopicsAndGraphicsDownload()
        })
        // Stores false for the promo preference and refreshes, which hides the download banner
        // from then on.
        close_label.setOnClickListener(View.OnClickListener {
            SettingsUserManager.put("PREF_PROMO_SETUP_MOBILE_COMPLETE_CLOSE_SHOULD_DISPLAY", false)
            refreshUI()
        })
        // Each shortcut opens the same history and bookmarks screen with a different stored view
        // type.
        historyTextView.setOnClickListener { openShortcuts("history") }
        bookmarksTextView.setOnClickListener { openShortcuts("bookmarks") }
        mostViewedTextView.setOnClickListener { openShortcuts("freqused") }
    }

    /**
     * The view type is written with apply before the activity starts.
     */
    private fun openShortcuts(value: String) {
        // remember which list the history/bookmarks screen should show.
        val prefs = this.prefs
        val prefEditor = prefs!!.edit()
        prefEditor.putString("HistoryBookmarkViewType", value)
        prefEditor.apply()
        val historyBookmarksIntent =
                Intent(this@HomeWithMenuActivity, UserBookmarksAndHistoryActivity::class.java)
        startActivity(historyBookmarksIntent)
    }

    /**
     * Rebuilds the search view's layout params: entering hides the home chrome with zero margins,
     * and leaving restores it with 10 dp side margins.
     */
    private fun toggleSearchMode(entering: Boolean) {
        val layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        )
        if (entering) {
            if (promoBox != null) {
                promoBox!!.visibility = View.INVISIBLE
            }
            layoutParams.setMargins(0, 0, 0, 0)
            supportActionBar!!.hide()
            uptodateLogo.visibility = View.GONE
            textWK.visibility = View.GONE
            shortcutsLayout.hide()
            expertClinicianLayout.hide()
            HomeFragments.setMessagesVisible(true, supportFragmentManager, fragmentErrorMessages!!)
            download_linear_layout.visibility = View.GONE
            copywrite_linear_layout.visibility = View.GONE
        } else {
            if (promoBox != null) {
                promoBox!!.visibility = View.VISIBLE
            }
            // 10 dp in pixels, for example 30 px at density 3.0.
            val margins = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    10f, this@HomeWithMenuActivity.resources.displayMetrics
            )
                    .toInt()
            layoutParams.setMargins(margins, 0, margins, 0)
            supportActionBar!!.show()
            uptodateLogo.visibility = View.VISIBLE
            textWK.visibility = View.VISIBLE
            shortcutsLayout.show()
            loadExpertClinicianBanner()
            copywrite_linear_layout.visibility = View.VISIBLE
            // Leaving calls refreshUI to recompute the download banner visibility and fragment
            // state, and loadExpertClinicianBanner shows the card again only if the feature is
            // present.
            refreshUI()
        }
        mSearchView?.layoutParams = layoutParams
    }

    /**
     * Returning false from both menu callbacks keeps the options menu from showing.
     */
    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        return false
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        return false
    }

    override fun onNewIntent(newIntent: Intent) {
        super.onNewIntent(newIntent)
        // Replaces the stored intent so the extra checks in the screen chain read the new request.
        setIntent(newIntent)

        // activity may have started by clicking the OS notification, so verify the
        // new request.
        checkForNotificationActions(newIntent)
    }

    /**
     * Forwards results to the search handler after the base class has seen them.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        searchHandler!!.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Written before calling super so it is part of the saved state.
     */
    override fun onSaveInstanceState(savedState: Bundle) {
        savedState.putBoolean("LinkPrompt", linkPromptActive)
        super.onSaveInstanceState(savedState)
    }

    override fun onPause() {
        super.onPause()
        searchHandler!!.onActivityPause()
    }

    /**
     * Focuses the floating search view; returning false reports that no system search UI was
     * launched.
     */
    override fun onSearchRequested(): Boolean {
        mSearchView!!.setSearchFocused(true)
        return false
    }

    /**
     * Runs the handshake on a new thread so the focus callback is not blocked; a
     * UtdRuntimeException is only logged.
     */
    private fun performHandshakeForSearch() {
        val t = Thread(Runnable {
            try {
                utdClient.performHandshake()
            } catch (ex: UtdRuntimeException) {
                Log.d(TAG, "handshake failed", ex)
            }
        })
        t.start()
    }

    private fun loadExpertClinicianBanner() {
        // Shows the card and sets its ask button to launch the Expert Clinician screen only when
        // the device info has the feature; otherwise the card is left as it was.
        if (utdClient.deviceInfo.isHasFeature(LocalAppFeature.FeatureCodeType.EXPERT_CLINICIAN)) {
            expertClinicianLayout.show()

            expertClinicianLayout.findViewById<LinearLayout>(R.id.ask_expert_ai_layout).setOnClickListener{
                ExpertAILauncher.launch(this)
            }
        }
    }

    companion object {
        private const val TAG = "Home"
        private const val PREFS_NAME_KEY = "UpToDate"
        private const val kFocusOnSearch = "kFocusOnSearch"
        private const val UPDATE_DIALOG_NAME_KEY = "userSeenUpdateDialog"
        /**
         * 12 × 60 × 60 × 1000 = 43200000, computed as an Int and then widened to Long.
         */
        private const val TWELVE_HOURS_MILLI: Long = (12 * 60 * 60 * 1000).toLong()

        @JvmStatic
        fun createBundle(isFocused: Boolean?): Bundle {
            val bundle = Bundle()
            // A null argument throws because of the non-null assertion.
            bundle.putBoolean(kFocusOnSearch, isFocused!!)
            return bundle
        }
    }
}
