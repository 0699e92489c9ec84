/*
 * Shows a table of contents by hosting a FragmentTableOfContents in the fragment_display
 * container, alongside a navigation drawer and a floating search bar. onCreate reads the launching
 * intent, which holds either a JSON TocInfo or separate id, type and special-tag strings as built
 * by the companion object. It passes them to one of two install overloads, which reuse an existing
 * fragment or add a new retained one. setupViews must run first, since the drawer, search and back
 * handling all use the lateinit views it assigns. The Toc query getters and restoreTopLevelTOC
 * work through the fragmentTOC reference.
 */
package com.renmevan.android.content

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout

import androidx.drawerlayout.widget.DrawerLayout

import butterknife.ButterKnife

import com.renmevan.android.R
import com.renmevan.android.UtdActivityBase
import com.renmevan.android.UtdApplication
import com.renmevan.android.search.SearchHandler
import com.renmevan.android.search.SearchHandlerBuilder
import com.renmevan.android.search.SearchHandlerCallBack
import com.renmevan.android.tools.DrawerTools
import com.renmevan.android.ui.floatingsearchview.FloatingSearchView
import com.renmevan.tools.JsonTool
import com.renmevan.web.api.content.TocInfo
import com.renmevan.web.api.content.TocInfo.SpecialTagType
import com.renmevan.web.api.content.TocInfo.TocInfoType
import com.renmevan.web.api.content.TopicInfo

import org.apache.http.annotation.Obsolete

class ViewTableOfContentsActivity : UtdActivityBase() {

    /**
     * Set by both install overloads to whichever fragment now shows the contents; it stays null
     * until onCreate installs one, and the query getters return false meanwhile.
     */
    private var fragmentTOC: FragmentTableOfContents? = null

    /////Nav Drawer vars//////
    lateinit var floatingSearchView: FloatingSearchView
    lateinit var dimBackgroundLayout: FrameLayout
    lateinit var focusableContainer: RelativeLayout
    lateinit var drawerLayout: DrawerLayout
    lateinit var drawerLeft: View

    private var menuOptions: Menu? = null

    var handler = Handler(Looper.getMainLooper())

    private var searchHandler: SearchHandler? = null

    private var tocInfo: TocInfo? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.table_of_contents)
        ButterKnife.setDebug(true)
        ButterKnife.bind(this)

        //removed search term object if set
        var app = UtdApplication.getApplication()
        app.searchTerm = null

        //Initialize views
        setupViews()

        // Check if we have a ToC object to work with.
        val extras = intent.extras
        // The intent must carry extras or the !! throws; a JSON tocInfo extra takes precedence
        // over the separate toc_id, toc_type and toc_special keys.
        if (extras!!.containsKey("tocInfo")) {
            tocInfo = JsonTool.fromJson(extras.getString("tocInfo"), TocInfo::class.java)
            installTableOfContentsFragment(tocInfo)
        } else {
            var tocId: String? = null
            if (extras.containsKey("toc_id")) {
                tocId = extras.getString("toc_id")
            }
            // Without a toc_type key the screen defaults to the top-level contents; with one, the
            // string must exactly match a TocInfoType constant name or valueOf throws
            // IllegalArgumentException, and a null value makes the !! throw.
            var tocType: TocInfoType? = TocInfoType.TOP_LEVEL_TOC
            if (extras.containsKey("toc_type")) {
                tocType = TocInfoType.valueOf(extras.getString("toc_type")!!)
            }
            var tocSpecialTag: SpecialTagType? = null
            if (extras.containsKey("toc_special")) {
                val tocSpecialTagStr = extras.getString("toc_special")
                // A toc_special key stored with a null value leaves the tag null instead of
                // reaching valueOf.
                if (tocSpecialTagStr != null)
                    tocSpecialTag = SpecialTagType.valueOf(tocSpecialTagStr)
            }
            installTableOfContentsFragment(tocId, tocType, tocSpecialTag)
        }
        setTitle(R.string.content)

        //append drawer menu**************************************************************************************************
        DrawerTools.installMenuFragment(this)
        // The post defers closeDrawers past the end of onCreate and the menu fragment installation
        // above, by at least 50 ms on the main thread.
        handler.postDelayed({ drawerLayout.closeDrawers() }, 50) //close drawer after .05 secs

        setupSearchView()

    }//onCreate

    /**
     * Configures the contents fragment from separate id, type and special-tag values;
     * restoreTopLevelTOC also calls this with nulls to reset to the top level.
     */
    private fun installTableOfContentsFragment(tocId: String?, tocType: TocInfoType?, tocSpecial: SpecialTagType? ) {
        val manager = supportFragmentManager
        val current = manager.findFragmentById(R.id.fragment_display)

        // If there's already a TOC pane open in this activity, just repurpose it instead of creating a new one.
        if (current is FragmentTableOfContents) {
            // retainInstance keeps the fragment across recreation and the manager restores it into
            // fragment_display, so reconfiguring it here avoids stacking a second fragment in the
            // same container.
            current.setTocId(tocId)
            current.setTocType(tocType)
            current.setTocSpecial(tocSpecial)
            fragmentTOC = current
            return
        }
        val fragment = FragmentTableOfContents()
        fragment.retainInstance = true
        fragment.setTocId(tocId)
        fragment.setTocType(tocType)
        fragment.setTocSpecial(tocSpecial)
        val trans = manager.beginTransaction()
        // Added rather than replaced because the container held no contents fragment; commit is
        // asynchronous, but fragmentTOC is assigned at once so the getters can use it.
        trans.add(R.id.fragment_display, fragment, FRAG_KEY_TABLE_OF_CONTENTS)
        trans.commit()
        fragmentTOC = fragment
    }//installTableOfContentsFragment

    /**
     * Same reuse-or-add flow as the other overload, but it passes a whole TocInfo decoded from the
     * intent's JSON extra.
     */
    private fun installTableOfContentsFragment(info : TocInfo?) {
        val manager = supportFragmentManager
        val current = manager.findFragmentById(R.id.fragment_display)

        // If there's already a TOC pane open in this activity, just repurpose it instead of creating a new one.
        if (current is FragmentTableOfContents) {
            current.setTocInfo(info)
            fragmentTOC = current
            return
        }

        val fragment = FragmentTableOfContents()
        fragment.retainInstance = true
        fragment.setTocInfo(info);
        val trans = manager.beginTransaction()
        trans.add(R.id.fragment_display, fragment, FRAG_KEY_TABLE_OF_CONTENTS)
        trans.commit()
        fragmentTOC = fragment
    }//installTableOfContentsFragment

    /*-------------------------------------------------------------------------------------------
    //Search View.....
    -------------------------------------------------------------------------------------------*/
    private fun setupSearchView() {
        // Builds the search handler wired to this activity's client, drawer and search view; the
        // callback hides the action bar while search has focus and restores it, with the normal
        // layout, when focus is cleared.
        var data = SearchHandlerBuilder.aSearchHandler().withActivity(this).withUtdClient(utdClient)
                .withDrawerLayoutAndDrawerLeft(drawerLayout, drawerLeft)
                .withSearchHandlerCallBack(object : SearchHandlerCallBack {
                    override fun hasClearedFocus(hasFocus: Boolean) {
                        //hide search view and show normal toolbar if the user clicks the x to clear search
                        if (!hasFocus) {
                            supportActionBar!!.show()
                            toggleSearchView(false)
                        }
                    }

                    override fun translationYPosition(): Int {
                        return 0
                    }

                    override fun hasFocus() {
                        supportActionBar!!.hide()
                    }
                }).withSearchView(floatingSearchView).build()
        searchHandler = data
    }//setupSearchView

    //Search View background toggle
    private fun toggleSearchView(isTopicViewActionBar: Boolean) {
        // true shows the search overlay by hiding the outer container, showing the dim background
        // and focusing the search bar; false reverses all three steps.
        if (isTopicViewActionBar) {
            focusableContainer.visibility = View.GONE
            dimBackgroundLayout.visibility = View.VISIBLE
            floatingSearchView.setSearchFocused(true)
        } else {
            focusableContainer.visibility = View.VISIBLE
            dimBackgroundLayout.visibility = View.GONE
            floatingSearchView.setSearchFocused(false)
        }
    }//toggleSearchView

    /*-------------------------------------------------------------------------------------------
    //Navigation Drawer....
    -------------------------------------------------------------------------------------------*/
    fun closeDrawer() {
        DrawerTools.closeDrawerIfOpen(drawerLayout, drawerLeft)
    }

    /*-------------------------------------------------------------------------------------------
    //Menu...
    -------------------------------------------------------------------------------------------*/
    //append menu...
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuOptions = menu
        this.menuInflater.inflate(R.menu.table_of_contents_menu, menu)

        //to display ai menu icon...
        displayAIMenuIcon(menu)

        return true
    }//onCreateOptionsMenu

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Up navigation goes through onBackPressed, so it gets the same drawer and search handling
        // as the back key.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        if (item.itemId == R.id.search) {
            // The drawer is closed before the search overlay is shown; items not handled here fall
            // through to the shared drawer-command processing, whose result is returned.
            DrawerTools.closeDrawerIfOpen(drawerLayout, drawerLeft)
            toggleSearchView(true)
            return true
        }
        return DrawerTools.basicMenuProcessingForDrawerCommands(drawerLayout, drawerLeft, this, item)
    }

    //check...
    val isTopLevelTOC: Boolean
        get() {
            // False when no fragment is installed yet; otherwise compares the fragment's current
            // type with TOP_LEVEL_TOC.
            if (fragmentTOC != null) {
                if (TocInfoType.TOP_LEVEL_TOC == fragmentTOC!!.getCurrentType()) {
                    return true
                }
            }
            return false
        }



    val isPathwayToc: Boolean
        get() {
            if (fragmentTOC != null) {
                // Same null guard, delegating to the fragment's isPathways flag.
                if (fragmentTOC!!.isPathways) {
                    return true
                }
            }
            return false
        }

    val isCalculatorToc: Boolean
        get() {
            if (fragmentTOC != null) {
                if (fragmentTOC!!.isCalculators) {
                    return true
                }
            }
            return false
        }

    //Restore default, top level TOC
    fun restoreTopLevelTOC() {
        // Reuses the existing fragment when present, clearing its id and special tag and setting
        // the top-level type.
        installTableOfContentsFragment(null, TocInfoType.TOP_LEVEL_TOC, null)
    }

    /**
     * Back only closes an open drawer. With search focused, it only clears the search and
     * stays on this screen.
     */
    @Obsolete
    override fun onBackPressed() {
        //click back
        if (DrawerTools.closeDrawerIfOpen(drawerLayout, drawerLeft)) {
            // An open drawer consumes the back press here; otherwise a focused search is cleared
            // and the normal layout restored, and only when neither applies does the default back
            // behaviour run.
            return
        }
        //click search...
        if (floatingSearchView.isSearchBarFocused) {
            floatingSearchView.clearFocus()
            toggleSearchView(false)
        } else {
            super.onBackPressed()
        }
    }

    //set up defs..
    fun setupViews() {
        // Each view assigned here is a lateinit property, so reading any of them before this runs
        // throws UninitializedPropertyAccessException.
        drawerLeft = findViewById(R.id.left_drawer)
        drawerLayout = findViewById(R.id.drawer_layout)
        floatingSearchView = findViewById(R.id.floating_search_view)
        dimBackgroundLayout = findViewById(R.id.dim_background)
        focusableContainer = findViewById(R.id.outer_container)
    }

    companion object {
        const val FRAG_KEY_TABLE_OF_CONTENTS = "FragContents"
        fun createIntentWithBundle(context: Context?, topicInfo: TopicInfo): Intent {
            val intent = Intent(context, ViewTableOfContentsActivity::class.java)
            //add data object...
            val extras = Bundle()
            // Keys match those onCreate reads; topicInfo.type must be a TocInfoType constant name
            // for valueOf to accept it, and a null specialtyId leaves the special tag null.
            extras.putString("toc_id", topicInfo.id)
            extras.putString("toc_type", topicInfo.type)
            extras.putString("toc_special", topicInfo.specialtyId)
            intent.putExtras(extras)
            return intent
        }

        fun createIntentWithBundle(context: Context?, info : TocInfo?): Intent {
            val intent = Intent(context, ViewTableOfContentsActivity::class.java)
            //add data object...
            val extras = Bundle()
            // Serialized with JsonTool and decoded with the same tool in onCreate.
            extras.putString("tocInfo", JsonTool.toJson(info))
            intent.putExtras(extras)
            return intent
        }
    }

}
