/*
 * Shows a sectioned settings list built from the legal and policy menus held by MenuViewModel, and
 * supplies its data to MultiSectionListAdapter. onCreate registers two observers and then asks the
 * view model to set up or refresh the menus. Each menus emission stores the LEGAL menu in menu and
 * rebuilds the layout and adapter, and the delegate methods read sections and rows from that
 * field. A row click hands its position to the view model, and each non-null current row is
 * reported, acted on, then cleared.
 */
package com.renmevan.android.settings.menu

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.ViewModelProvider
import com.renmevan.android.MultiSectionListAdapter
import com.renmevan.android.R
import com.renmevan.android.UtdListActivityBase
import com.renmevan.android.sync.DownloadOptionsActivity
import com.renmevan.android.tools.DrawerTools
import com.renmevan.android.tools.FirebaseAnalyticEvents

open class MenuActivity : UtdListActivityBase(), MultiSectionListAdapter.MultiSectionListAdapterDelegate {

    /**
     * These views, the inflater and menu stay null until the first menus emission, and
     * sectionCount and rowsInSection throw while menu is null.
     */
    private var drawerLayout: DrawerLayout? = null
    private var drawerLeft: View? = null
    private var inflater: LayoutInflater? = null
    private var menu: SectionsMenu? = null
    private var handler: Handler = Handler(Looper.getMainLooper())
    /**
     * Created on first access and scoped to this activity through ViewModelProvider, so it
     * outlives configuration changes.
     */
    private val viewModel: MenuViewModel by lazy {
        ViewModelProvider(this).get(MenuViewModel::class.java)
    }

    private fun closeDrawersWithDelay() {
        handler.postDelayed({
            drawerLayout?.closeDrawers()
        }, 50)
    }

    /**
     * Only the clicked position and the current menu are passed on. The adapter view, the view and
     * the row id are unused, and nothing is launched here.
     */
    private fun getOnListViewItemClickListener() =
        AdapterView.OnItemClickListener { adapterView, view, i, l ->
            viewModel.getListRowForIndex(i, menu)
        }

    private fun setupView() {
        // A view model that is already initialized, as after a configuration change, only
        // refreshes. Otherwise it is seeded from PrivacyPolicySectionsExtractor.
        if (viewModel.isMenusInitialized()) {
            viewModel.refreshMenus()
        } else {
            viewModel.setupMenus(PrivacyPolicySectionsExtractor.getLegalAndPolicyMenus(this))
        }
    }

    private fun setupViewModelObservers() {

        viewModel.menusLiveData.observe(this, {
            val menuName = "LEGAL"

            if (menuName.isEmpty()) {
                supportActionBar?.setTitle(R.string.settings)
            } else {

                // Each emission replaces the content view and builds a new adapter with this
                // activity as its delegate. If there is no LEGAL entry, menu becomes null and
                // sectionCount throws.
                menu = it[menuName]
                inflater = LayoutInflater.from(this)
                setContentView(R.layout.account)
                drawerLayout = findViewById<View>(R.id.drawer_layout) as DrawerLayout
                drawerLeft = findViewById(R.id.left_drawer)

                utdListAdapter = MultiSectionListAdapter(this)
                setUtdListAdapter(utdListAdapter)
                listView.onItemClickListener = getOnListViewItemClickListener()
                supportActionBar?.title = menu?.title

            }

            listView.isVerticalScrollBarEnabled = false
            DrawerTools.installMenuFragment(this)
            closeDrawersWithDelay()
        })

        viewModel.currentListRowLiveData.observe(this, {
            if (it != null) {
                val extras = it?.intent?.getExtras()

                if (extras != null) {
                    // A title extra takes precedence over a menu extra. A menu extra of about
                    // yields menu:about, and with neither extra the category is an empty string.
                    val menuCategory = when {
                        extras.containsKey("title") -> extras.getString("title")
                        extras.containsKey("menu") -> "menu:${extras.getString("menu")}"
                        else -> ""
                    }
                    FirebaseAnalyticEvents.reportSettingsCategorySelected(menuCategory)
                }

                // An intent takes priority over onclickListener, and the listener receives a null
                // view.
                if (it.intent != null) {
                    startActivity(it.intent)
                } else if (it.onclickListener != null) {
                    it.onclickListener!!.onClick(null)
                }

                // Clearing the row after acting on it, together with the null check above, keeps a
                // redelivered value from acting on the same row twice.
                viewModel.cleanCurListRow()

            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupViewModelObservers()
        setupView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The home button acts as back, and every other item goes to DrawerTools, whose Boolean is
        // returned.
        return if (item.itemId == android.R.id.home) {
            onBackPressed()
            true
        } else {
            DrawerTools.basicMenuProcessingForDrawerCommands(drawerLayout, drawerLeft, this, item)
        }
    }

    override fun onResume() {
        // The list is redrawn on every resume, and the nullable cast skips this when no menus
        // emission has created the adapter yet.
        super.onResume()
        (utdListAdapter as MultiSectionListAdapter?)?.notifyDataSetChanged()
    }

    override fun sectionCount(): Int {
        if (menu != null && menu!!.sections != null) {
            return menu!!.sections!!.size
        } else {
            throw RuntimeException(getString(R.string.unsupported_section_length_error))
        }
    }

    override fun rowsInSection(sectionIndex: Int): Int {
        // An index at or past the section count throws, and so does a null section.
        if (menu != null
                && menu!!.sections != null
                && sectionIndex < menu!!.sections!!.size) {

            if (menu != null
                    && menu!!.sections != null
                    && menu!!.sections!![sectionIndex] != null) {

                return menu!!.sections!![sectionIndex]!!.size()
            } else {
                throw RuntimeException(getString(R.string.unsupported_section_length_error))
            }

        } else {
            throw RuntimeException(getString(R.string.unsupported_section_length_error))
        }
    }

    override fun itemAtRowInSection(sectionIndex: Int, rowIndex: Int): Any? {
        // we are not actually using item at index in this implementation
        return null
    }

    @SuppressLint("InflateParams")
    override fun viewForHeaderInSection(sectionIndex: Int, convertView: View?): View? {
        var convertView = convertView

        if (convertView == null) {
            convertView = inflater?.inflate(R.layout.list_header, null)
        }

        val textView = convertView?.findViewById<View>(R.id.text) as TextView
        // The title is set only for an index inside the section list. With no sections the size
        // falls back to 0, so a reused header keeps its old text.
        if (sectionIndex < menu?.sections?.size ?: 0) textView.text =
            menu?.sections?.get(sectionIndex)?.title
        return convertView
    }

    override fun viewForRowInSection(sectionIndex: Int, rowIndex: Int, convertView: View?): View? {
        var convertView = convertView
        val listRow: ListRow? = menu
                ?.sections
                ?.get(sectionIndex)
                ?.rows?.get(rowIndex)


        // convertView is never reused, because each row inflates its own layoutId and neighbouring
        // rows may use different layouts. A missing row yields a null view.
        convertView = if (listRow != null) {
            inflater?.inflate(listRow.layoutId, null)
        } else {
            null
        }

        convertView?.setBackgroundResource(R.drawable.row_background_selector)

        // settings_list_row writes to its title view and list_row writes to its text view. Rows
        // with any other layout get only the background.
        if (listRow != null && listRow.getLayoutId() == R.layout.settings_list_row) {
            val textView = convertView!!.findViewById<TextView>(R.id.title)
            textView.text = listRow.getDisplayText()

            if (listRow.getIntent() != null && listRow.getIntent()!!.getComponent() != null
                    && listRow.getIntent()!!.getComponent()!!.className == DownloadOptionsActivity::class.java.name) {

                // this row's font should be bold. Eg: this is the Download Library option
                textView.setTypeface(null, Typeface.BOLD)
            }
        } else if (listRow != null && listRow.getLayoutId() == R.layout.list_row) {
            val textView = convertView!!.findViewById<TextView>(R.id.text)
            textView.text = listRow.getDisplayText()
        }

        return convertView
    }

}
