/*
 * Hosts a three-tab screen (history, frequently used, bookmarks) with a navigation drawer and a
 * filter field that narrows the visible list. The chosen tab is stored in shared preferences under
 * PREF_VIEW_TYPE: the tab listener writes it, and displayFragment reads it back to select the tab,
 * set the pager page, pick currentFragment and refresh the menu. The pager adapter creates the
 * three fragment instances in its constructor, so those fields are usable only after onCreate sets
 * the adapter. Each change to the filter text is pushed to currentFragment, and the done button
 * clears it.
 */
package com.renmevan.android.useractivity

import android.content.Context
import android.content.SharedPreferences
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import butterknife.ButterKnife

import com.google.android.material.tabs.TabLayout
import com.renmevan.android.R
import com.renmevan.android.UtdActivityBase
import com.renmevan.android.UtdApplication
import com.renmevan.android.search.FragmentFrequentlyUsedList
import com.renmevan.android.tools.CommonActivityStarter
import com.renmevan.android.tools.DrawerTools
import com.renmevan.android.tools.FirebaseAnalyticEvents
import com.renmevan.android.tools.GenericUIMethods
import com.renmevan.android.ui.EditTextWithCloseIcon
import com.renmevan.android.util.TabUtil
import com.renmevan.tools.StringTool
import com.renmevan.web.api.LocalAppFeature

class UserBookmarksAndHistoryActivity : UtdActivityBase(),
  UserBookmarksAndHistoryActivityCallBack {
  /**
   * Set in onCreate and used for string lookups in setupFilter and onOptionsItemSelected, so those
   * must run after it is assigned.
   */
  public var contextResources: Resources? = null

  /**
   * Assigned in onCreate; displayFragment and updateMenuItems assert it is non-null, so they must
   * not run before that.
   */
  private var prefs: SharedPreferences? = null

  /**
   * Main-looper handler, so the delayed drawer closes and the first displayFragment run on the UI
   * thread after the current callback returns.
   */
  private val handler: Handler = Handler(Looper.getMainLooper())

  public lateinit var drawerLeft: View

  public lateinit var drawerLayout: DrawerLayout

  public lateinit var viewFilterArea: View

  lateinit var filterEditText: EditTextWithCloseIcon

  /**
   * Shown only while the filter has text; clicking it clears the filter.
   */
  private var doneButton: View? = null

  override fun getDoneButton(): View? = doneButton

  public lateinit var viewPager: ViewPager

  public lateinit var tabLayout: TabLayout

  /**
   * Filled by the ViewPagerAdapter constructor in page order: history at 0, frequently used at 1,
   * bookmarks at 2, matching the TAB_ID constants.
   */
  public lateinit var fragmentList: MutableList<UserFragmentBase>

  public lateinit var fragBookmark: FragmentBookmarks

  public lateinit var fragHistory: FragmentHistory

  public lateinit var fragMostlyUsed: FragmentFrequentlyUsedList

  /**
   * Assigned by displayFragment; the text watcher checks isInitialized because text can change
   * before the first delayed displayFragment runs.
   */
  public lateinit var currentFragment: UserFragmentBase

  /**
   * Null until onCreateOptionsMenu runs, so updateMenuItems and resetEditText leave the menu alone
   * before then.
   */
  private var menuOptions: Menu? = null

  /**
   * Returns true only when the server feature flag is present and the device has both MY_UPTODATE
   * and MY_UPTODATE_HISTORY; the first missing one gives false.
   */
  private fun canShowClearButtonOnHistory(): Boolean {
    if (!utdClient.isHasServerFeature("MY_UPTODATE_CLEAR_HISTORY_2")) {
      return false
    }

    var canShow = utdClient.getDeviceInfo().isHasFeature(LocalAppFeature.FeatureCodeType.MY_UPTODATE)
    if (canShow) {
      canShow =
          utdClient.getDeviceInfo().isHasFeature(LocalAppFeature.FeatureCodeType.MY_UPTODATE_HISTORY)
    }
    return canShow
  }

  private fun closeDrawer() {
    handler.postDelayed(
        {
          drawerLayout.closeDrawers()
        },
        150L)
  }

  /**
   * A stored value other than bookmarks or freqused, including the default, shows history.
   * Selecting the tab fires the tab listener, but the stored value already matches, so the
   * listener does not call back into this method.
   */
  public fun displayFragment() {
    val prefs = prefs!!
    val historyViewType = prefs.getString(PREF_VIEW_TYPE, "history")

    when (historyViewType) {
      BOOKMARKS -> {
        tabLayout.getTabAt(TAB_ID_BOOKMARKS)!!.select()

        viewPager.setCurrentItem(TAB_ID_BOOKMARKS)
        currentFragment = fragBookmark
      }
      FREQ_USED -> {
        tabLayout.getTabAt(TAB_ID_FREQ_USED)!!.select()

        viewPager.setCurrentItem(TAB_ID_FREQ_USED)
        if (fragMostlyUsed != null) {
          // The frequently used page is shown without its header, and its one-time toast is
          // offered.
          fragMostlyUsed.setHideHeader(true)
          currentFragment = fragMostlyUsed
          showMostViewedToast()
        }
      }
      else -> {
        tabLayout.getTabAt(TAB_ID_HISTORY)!!.select()

        viewPager.setCurrentItem(TAB_ID_HISTORY)
        currentFragment = fragHistory
      }
    }

    // Applies the current filter text to the newly chosen fragment, so switching tabs keeps the
    // same filter.
    currentFragment.filter(filterTextString)

    updateMenuItems()
    currentFragment.filter(filterTextString)
  }

  /**
   * An open drawer is closed first; otherwise, if this activity is the root of its task, back goes
   * to the home screen instead of finishing it.
   */
  override fun onBackPressed() {
    if (DrawerTools.closeDrawerIfOpen(drawerLayout, drawerLeft)) {
      return
    }

    if (this.isTaskRoot) {
      CommonActivityStarter.home(this)
    } else {
      super.onBackPressed()
    }
  }

  override fun onConfigurationChanged(newConfig: Configuration) {
    super.onConfigurationChanged(newConfig)
    closeDrawer()
  }

  /**
   * Order matters: prefs and resources before views, setupViews before the listeners, and the
   * adapter before the delayed displayFragment, because the adapter creates the fragments.
   */
  public override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    contextResources = this.getResources()
    prefs = getSharedPreferences("UpToDate", 0)
    setContentView(R.layout.user_bookmarks_and_history)
    ButterKnife.setDebug(true)
    ButterKnife.bind(this)

    setupViews()

    // clear search term
    UtdApplication.getApplication().searchTerm = null

    // Assigned here rather than in setupViews, before the listener is attached.
    tabLayout = findViewById<TabLayout>(R.id.shortcuts_tab_layout)

    val tabUtil: TabUtil = TabUtil()

    setTitle(R.string.shortucts)

    tabLayout.addOnTabSelectedListener(
        object : TabLayout.OnTabSelectedListener {
          // A reselect is handled as a select; since the stored type already matches, only the tab
          // style is refreshed.
          public override fun onTabReselected(tab: TabLayout.Tab) {
            onTabSelected(tab)
          }

          // Maps position to a view type, reports the analytics event, and stores and displays it
          // only when it differs from the stored value. For example, tapping tab 2 while "history"
          // is stored writes "bookmarks" and shows the bookmarks page; positions outside 0 to 2
          // map to history.
          public override fun onTabSelected(tab: TabLayout.Tab) {
            tabUtil.setStyleForTab(this@UserBookmarksAndHistoryActivity, tab, true)

            val viewType: String
            val tabPosition = tab.position
            if (tabPosition == 0) {
              FirebaseAnalyticEvents.reportGenericEvent("BOOKMARK", "BOOKMARK", "Show History")
              viewType = "history"
            } else if (tabPosition == 1) {
              FirebaseAnalyticEvents.reportGenericEvent(
                  "FREQUENTLY USED", "FREQUENTLY USED", "Show Most Viewed")
              viewType = "freqused"
            } else if (tabPosition == 2) {
              FirebaseAnalyticEvents.reportGenericEvent("HISTORY", "HISTORY", "Show Bookmark")
              viewType = "bookmarks"
            } else {
              viewType = "history"
            }

            val prefs = this@UserBookmarksAndHistoryActivity.getSharedPreferences("UpToDate", 0)
            val ed = prefs.edit()
            val currentViewType = prefs.getString(PREF_VIEW_TYPE, "history")
            if (currentViewType != viewType) {
              ed.putString(PREF_VIEW_TYPE, viewType)
              ed.apply()
              displayFragment()
            }
          }

          public override fun onTabUnselected(tab: TabLayout.Tab) {
            tabUtil.setStyleForTab(this@UserBookmarksAndHistoryActivity, tab, false)
          }
        })

    // Constructing the adapter assigns fragmentList and the three fragment fields.
    viewPager.setAdapter(ViewPagerAdapter(getSupportFragmentManager()))

    // A 50 ms delay lets the pager and tabs attach before the stored tab is selected.
    handler.postDelayed(
        {
          displayFragment()
        },
        50L)

    DrawerTools.installMenuFragment(this)
    // Needs contextResources and doneButton, which are set earlier in this method.
    setupFilter()
  }

  /**
   * The menu is kept for updateMenuItems, which is called right after inflating so item visibility
   * matches the stored tab.
   */
  public override fun onCreateOptionsMenu(menu: Menu): Boolean {
    menuOptions = menu
    getMenuInflater().inflate(R.menu.bookmarks_and_history_menu_newui, menu)
    displayAIMenuIcon(menu)
    updateMenuItems()
    return true
  }

  public override fun onOptionsItemSelected(item: MenuItem): Boolean {
    // Toggles bookmark edit mode and flips the title between edit and done by comparing it to the
    // edit string; the analytics event is sent only when entering edit mode.
    if (item.getItemId() == R.id.edit_toggle) {
      DrawerTools.closeDrawerIfOpen(drawerLayout, drawerLeft)
      fragBookmark.editBookMark(this)
      if (item.getTitle() == contextResources!!.getString(R.string.edit)) {
        item.setTitle(R.string.done)
        FirebaseAnalyticEvents.reportGenericEvent("BOOKMARK", "BOOKMARK EDIT", "")
      } else {
        item.setTitle(R.string.edit)
      }

      return true
    } else if (item.getItemId() == R.id.clear_history) {
      DrawerTools.closeDrawerIfOpen(drawerLayout, drawerLeft)
      fragHistory.clearButtonTapped(this)
      return true
    } else {
      // Items other than edit and clear hide the keyboard first and are then handled as drawer
      // commands.
      val v = this.getCurrentFocus()
      if (v != null) {
        val imm =
            this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0)
      }

      return DrawerTools.basicMenuProcessingForDrawerCommands(drawerLayout, drawerLeft, this, item)
    }
  }

  public override fun onPrepareOptionsMenu(menu: Menu): Boolean {
    super.onPrepareOptionsMenu(menu)
    return true
  }

  /**
   * Closes the drawer 50 ms after each start, so the screen always opens with it shut.
   */
  override fun onStart() {
    super.onStart()

    handler.postDelayed(
        {
          drawerLayout.closeDrawers()
        },
        50L)
  }

  /**
   * Moves focus to the current fragment before hiding the keyboard for the filter field.
   */
  private fun removeFocusFromFilter() {
    currentFragment.requestFocus()

    val imm = this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.hideSoftInputFromWindow(filterEditText.getWindowToken(), 0)
  }

  /**
   * Puts the edit toggle title back to edit; does nothing before the menu exists.
   */
  private fun resetEditText() {
    val menu = menuOptions ?: return

    val editToggleItem = menu.findItem(R.id.edit_toggle)
    editToggleItem?.setTitle(R.string.edit)
  }

  public override fun getFilterParentView(): View {
    return viewFilterArea!!
  }

  public override fun getFilterText(): String {
    return filterTextString
  }

  public override fun getFilterTextField(): EditTextWithCloseIcon {
    return filterEditText!!
  }

  private fun setupFilter() {
    filterEditText!!.setHint(contextResources!!.getString(R.string.filter_by_title))
    filterEditText!!.setHintTextColor(
        ContextCompat
            .getColor(this, R.color.gray_level_9))

    filterEditText!!.addTextChangedListener(
        object : TextWatcher {
          // Filters currentFragment with the full text on each change and shows the done button
          // only while the text is not empty.
          public override fun afterTextChanged(s: Editable) {
            Log.d(TAG, "afterTextChanged")

            var t = filterEditText!!.text.toString()
            if (t == null) {
              t = ""
            }

            if (this@UserBookmarksAndHistoryActivity::currentFragment.isInitialized) {
              currentFragment!!.filter(t)
            }

            if (t.length == 0) {
              doneButton!!.setVisibility(View.GONE)
            } else {
              doneButton!!.setVisibility(View.VISIBLE)
            }
          }

          public override fun beforeTextChanged(
            s: CharSequence,
            start: Int,
            count: Int,
            after: Int,
          ) {
            Log.d(TAG, "beforeTextChanged")
          }

          public override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            Log.d(TAG, "onTextChanged")
          }
        })

    // Regaining focus with text present shows the done button again; losing focus does not hide
    // it.
    filterEditText.setOnFocusChangeListener(
        { view, hasFocus ->
          if (hasFocus && (filterEditText.getText().toString().length > 0)) {
            doneButton!!.setVisibility(View.VISIBLE)
          }
        })

    filterEditText.setOnEditorActionListener(
        object : TextView.OnEditorActionListener {
          // Consumes the search action only when the text is not empty, dropping focus and the
          // keyboard; otherwise returns false so default handling runs.
          override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
            val isFinishing: Boolean

            val str = v.getText().toString()

            if ((actionId == EditorInfo.IME_ACTION_SEARCH) && !StringTool.isEmpty(str)) {
              removeFocusFromFilter()
              isFinishing = true
            } else {
              isFinishing = false
            }

            return isFinishing
          }
        })

    // Clearing the text fires afterTextChanged with an empty string, which resets the fragment
    // filter as well.
    doneButton!!.setOnClickListener(
        { view ->
          filterEditText!!.setText(null)
          doneButton!!.setVisibility(View.GONE)
          removeFocusFromFilter()
        })
  }

  /**
   * Reads the live text of the filter field on each access.
   */
  val filterTextString: String
    get() {
      val viewById =
          if (getFilterTextField() == null) ""
          else getFilterTextField().getText().toString()

      return viewById
    }

  /**
   * The flag is stored after the first display, so the toast appears only until the preference is
   * set.
   */
  private fun showMostViewedToast() {
    val prefs: SharedPreferences = getSharedPreferences("UpToDate", 0)
    val editor: SharedPreferences.Editor = prefs.edit()
    val sentinel: Boolean = prefs.getBoolean("show_most_viewed_toast", false)

    if (!sentinel) {
      val text = resources.getString(R.string.displaying_your_most_viewed_content_top_10_links)
      Toast.makeText(this, text, Toast.LENGTH_SHORT).show()
      editor.putBoolean("show_most_viewed_toast", true)
      editor.apply()
    }
  }

  /**
   * Recomputes the menu after a history clear, so the clear item can hide once history is empty,
   * and asks for a widget update.
   */
  fun clearedHistory() {
    updateMenuItems()
    GenericUIMethods.sendWidgetUpdateRequest(this)
  }

  /**
   * Bookmarks hide clear and show edit only if bookmarks exist; freqused hides both; anything else
   * is history, where clear needs the feature check and some history, and edit is reset to its
   * edit title and hidden. Only the bookmarks match ignores case.
   */
  private fun updateMenuItems() {
    val prefs = this.prefs!!
    val viewType = prefs.getString(PREF_VIEW_TYPE, "history")

    if ("bookmarks".equals(viewType, ignoreCase = true)) {
      menuOptions?.let {
        val clearHistoryItem = it.findItem(R.id.clear_history)
        val editToggleItem = it.findItem(R.id.edit_toggle)
        clearHistoryItem.setVisible(false)

        val hasBookmarks = utdClient.getBookmarks().size > 0
        editToggleItem.setVisible(hasBookmarks)
      }
    } else if ("freqused" == viewType) {
      menuOptions?.let {
        val clearHistoryItem = it.findItem(R.id.clear_history)
        val editToggleItem = it.findItem(R.id.edit_toggle)
        clearHistoryItem.setVisible(false)
        editToggleItem.setVisible(false)
      }
    } else {
      menuOptions?.let {
        val showClearButtonOnHistory = canShowClearButtonOnHistory()

        val clearHistoryItem = it.findItem(R.id.clear_history)
        if (!showClearButtonOnHistory) {
          clearHistoryItem.setVisible(false)
        } else {
          val hasHistory = utdClient.getHistory().size > 0
          clearHistoryItem.setVisible(hasHistory)
        }

        val editToggleItem = it.findItem(R.id.edit_toggle)
        editToggleItem.setTitle(R.string.edit)
        editToggleItem.setVisible(false)
      }
    }
  }

  /**
   * Must run after setContentView, since it looks up views in the inflated layout.
   */
  fun setupViews() {
    drawerLeft = findViewById(R.id.left_drawer)
    drawerLayout = findViewById<DrawerLayout>(R.id.drawer_layout)
    viewFilterArea = findViewById(R.id.filter_parent_view)
    filterEditText = findViewById<EditTextWithCloseIcon>(R.id.find_in_topic_input)
    doneButton = findViewById(R.id.done_button)
    viewPager = findViewById<ViewPager>(R.id.myuptodate_viewpager)
  }

  /** Supplies the history, most viewed and bookmark pages to the view pager. */
  inner class ViewPagerAdapter(fm: FragmentManager?) : FragmentPagerAdapter(fm!!) {
    init {
      fragmentList = ArrayList<UserFragmentBase>()

      fragHistory = FragmentHistory()
      fragmentList.add(fragHistory)
      fragMostlyUsed = FragmentFrequentlyUsedList()
      fragmentList.add(fragMostlyUsed)
      fragBookmark = FragmentBookmarks()
      fragmentList.add(fragBookmark)
    }
    override fun getCount(): Int {
      return NUM_ITEMS
    }

    /**
     * Attaches the activity callback to the fragment each time the pager asks for a page.
     */
    override fun getItem(position: Int): Fragment {
      val fragment = fragmentList.get(position)
      fragment.setUserBooksAndHistoryActivityCallback(this@UserBookmarksAndHistoryActivity)
      return fragment
    }

    override fun getPageTitle(position: Int): CharSequence {
      return "Page " + position
    }
  }

  companion object {
    /**
     * Page count for the adapter, matching the three fragments it creates.
     */
    var NUM_ITEMS: Int = 3

    /**
     * Preference key holding the chosen view type: history, freqused or bookmarks.
     */
    const val PREF_VIEW_TYPE: String = "HistoryBookmarkViewType"

    const val HISTORY: String = "history"

    const val FREQ_USED: String = "freqused"

    const val BOOKMARKS: String = "bookmarks"

    /**
     * Tab and page indices, in the same order as the adapter's fragment list.
     */
    private val TAB_ID_HISTORY: Int = 0

    private val TAB_ID_FREQ_USED: Int = 1

    private val TAB_ID_BOOKMARKS: Int = 2

    private val TAG: String = UserBookmarksAndHistoryActivity::class.java!!.getName()
  }
}
