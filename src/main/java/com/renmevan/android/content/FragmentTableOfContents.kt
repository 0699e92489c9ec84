/*
 * Shows a tree of table-of-contents entries as a flat, filterable list and routes taps either to a
 * topic or to a nested table. The tree is either handed in through setTocInfo or loaded
 * asynchronously; the callback passes it to loadTableOfContents. That method may regroup the tree
 * alphabetically and add a frequently-used section, then calls loadView, which flattens the tree
 * through expandSection into the TOCAdapter. TOCFilter narrows that flat list by the filter text
 * and the what's-new toggle. Scroll positions are kept in mapScroll under the root id plus the
 * suffix from extension, saved on pause and restored after each rebuild.
 */
package com.renmevan.android.content

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.Button
import android.widget.EditText
import android.widget.Filter
import android.widget.ImageView
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.res.ResourcesCompat
import androidx.core.text.HtmlCompat

import butterknife.ButterKnife

import com.google.android.material.tabs.TabLayout
import com.renmevan.android.R
import com.renmevan.android.SavedPageListAdapter
import com.renmevan.android.UtdActivityBase
import com.renmevan.android.UtdExceptionHandler
import com.renmevan.android.UtdFragmentBase
import com.renmevan.android.async.AsyncMessageTaskCallBack
import com.renmevan.android.async.AsyncMessageTaskEvent
import com.renmevan.android.provider.ScrollPositionProvider
import com.renmevan.android.tools.AnimationMethods
import com.renmevan.android.tools.DialogFactory
import com.renmevan.android.tools.FirebaseAnalyticEvents
import com.renmevan.android.tools.FrequentlyUsedTracker
import com.renmevan.android.tools.GenericUIMethods
import com.renmevan.app.client.MessageBundleLocal
import com.renmevan.app.client.UtdClient
import com.renmevan.app.client.tools.LocalItemInfo
import com.renmevan.tools.CollectionsTool
import com.renmevan.tools.StringTool
import com.renmevan.vo.LanguageCode
import com.renmevan.web.api.LocalAppFeature
import com.renmevan.web.api.LocalAppMessage
import com.renmevan.web.api.content.ItemInfo
import com.renmevan.web.api.content.SortedItemInfoList
import com.renmevan.web.api.content.TocInfo
import com.renmevan.web.api.content.TocInfo.SpecialTagType
import com.renmevan.web.api.content.TocInfo.TocInfoType

import java.util.ArrayList
import java.util.HashMap
import java.util.Locale

import org.apache.commons.collections.CollectionUtils
import org.apache.commons.lang.StringUtils
import org.apache.commons.lang.math.NumberUtils
import org.json.JSONException

/**
 * Views are bound in onCreateView and the adapter is created in onViewCreated, so every load path
 * that touches views or the adapter must run after both.
 */
class FragmentTableOfContents : UtdFragmentBase(), AdapterView.OnItemClickListener {

    /**
     * Assigned in onViewCreated; loadTableOfContents dereferences it with !!, so a load that
     * finishes before then throws.
     */
    var baseActivity: UtdActivityBase? = null

    /**
     * Container for the filter box; it starts hidden and loadView shows it only for LABI,
     * calculator and pathway tables.
     */
    lateinit var viewParentFilter: View

    /**
     * This and the other lateinit views are assigned in setupViews; reading any of them before
     * onCreateView throws UninitializedPropertyAccessException.
     */
    lateinit var filterInputBox: EditText

    lateinit var newFilterRow: RelativeLayout

    lateinit var doneButton: Button

    lateinit var title: TextView

    lateinit var listView: ListView

    lateinit var basicsTabLayout: TabLayout

    /**
     * True only when the device has the CSU_NOTES feature and some node of the loaded tree has
     * hasCSU; it shows the new-filter row and reserves space for the changed-topic marker in topic
     * rows.
     */
    private var isShowNewFilter: Boolean = false
    /**
     * Null until onViewCreated, so loadView and loadTableOfContents need the view to exist first.
     */
    private var adapter: SavedPageListAdapter<TocInfo>? = null
    /**
     * Toggled by the filter icon; while true the adapter filter stays active even with empty text
     * and keeps only leaves that have hasCSU.
     */
    private var isFilteringWhatsNew: Boolean = false
    /**
     * Chooses between the A-to-Z regrouping and the specialty layout. It also picks the suffix of
     * the scroll key and the bold segment in the action bar.
     */
    private var isShowingAlphaList: Boolean = false
    /**
     * The root being shown. In A-to-Z mode this is the regrouped copy from getAlphaListedTocInfo,
     * not the tree that was loaded.
     */
    internal var tocLoaded: TocInfo? = null
    /**
     * Runs the delayed scroll restore on the main thread; pending posts are dropped in onStop.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * tocId, tocType and special are the arguments for every AsyncTableOfContentsLoad this
     * fragment starts, including reloads after a segment switch and in onResume.
     */
    private var tocId: String? = null
    private var tocType: TocInfoType? = null
    private var special: SpecialTagType? = null
    var preferences: SharedPreferences? = null
    private var textAtoZ: TextView? = null
    private var textSpeciality: TextView? = null
    lateinit var segmentedView: View
    /**
     * Maps a root id plus a view suffix to the first visible list position. For example, the key
     * "42AZ" holds the position of root 42 in the A-to-Z view.
     */
    internal val mapScroll: HashMap<String, Int> = ScrollPositionProvider.getInstance()
    /**
     * Filled by addAllChildren with the depth of each listed descendant, counting the first level
     * below a top-level section as 1.
     */
    private val tocLevelMap = mutableMapOf<TocInfo,Int>()
    /**
     * The generated frequently-used topic rows. routeBasedOcTocInfo checks membership to tag the
     * analytics source of a tap.
     */
    private val frequentlyUsedSet = mutableSetOf<TocInfo>()
    /**
     * Kept so that the next injectFrequentlyUsed call can remove the previous section by identity
     * before adding a new one; otherwise each reload would stack another copy.
     */
    private var frequentlyUsedSection: TocInfo? = null
    /**
     * Filled in onCreateView from the client's customized pathways, if any; rows of customized
     * pathways show this name, and the id list decides which rows count as customized.
     */
    var accountName: String? = null
    var customizedPathwayIds: List<String> = ArrayList()

    lateinit var filterDescription: TextView

    lateinit var filterIcon: ImageView

    /**
     * Compares enum identity and gives false while nothing is loaded, like isPathways below.
     */
    val isCalculators: Boolean
        get() = tocLoaded?.specialTag === SpecialTagType.CALCULATORS

    val isPathways: Boolean
        get() = tocLoaded?.specialTag === SpecialTagType.PATHWAYS

    val isCalculatorOrTaskFlowPathways: Boolean
        get() {
            return isCalculators || isPathways
        }

    /**
     * Setting the tree before onViewCreated makes makeTocInfoCallIfNeeded skip the asynchronous
     * load.
     */
    fun setTocInfo(info: TocInfo?) {
        tocLoaded = info
    }

    fun setTocId(tocId: String?) {
        this.tocId = tocId
    }

    fun setTocType(tocType: TocInfoType?) {
        this.tocType = tocType
    }

    fun setTocSpecial(special: SpecialTagType?) {
        this.special = special
    }

    /**
     * Appends the descendants of parent in depth-first order, parent excluded, and records each
     * depth in tocLevelMap. It returns true when parent has no child list and otherwise true only
     * if at least one direct child passed. The recursive call's result is not used, so a child
     * stays listed even when none of its own children pass. Example: children [A with a displayTag
     * missing from the feature settings, B] adds only B and returns true.
     */
    private fun addAllChildren(parent: TocInfo, visible: MutableList<TocInfo>, level: Int): Boolean {
        val children = parent.childrenInfo ?: return true
        var anyValidChildren = false
        for (child in children) {
            var include = this.isIncludeBasedOnAdditiveContent(child)
            // Pathway items must pass the additive-content check and must also be enabled by id on
            // the client.
            if (include && LocalItemInfo.isPathwaysSubtype(child.itemSubtype)) {
                include = utdClient.isPathwayEnabled(child.id)
            }
            if (include) {
                visible.add(child)
                tocLevelMap[child] = level
                if (child.childrenInfo != null) {
                    addAllChildren(child, visible, level + 1)
                }
                anyValidChildren = true
            }
        }
        return anyValidChildren
    }

    /**
     * Entire nested section will be excluded
     */
    private fun excludeSpecialChildren(parent: TocInfo, visible: MutableList<TocInfo>, excludeType: SpecialTagType): Boolean {
        // Unlike addAllChildren, this returns false for a null child list and applies no feature
        // or pathway checks. A child whose specialTag equals excludeType is skipped together with
        // its whole subtree, and the result is true when any direct child was kept.
        val children = parent.childrenInfo ?: return false
        var anyValidChildren = false
        for (child in children) {
            val excludedTag = child.specialTag
            if (excludedTag != null && excludedTag === excludeType) continue

            visible.add(child)
            if (child.childrenInfo != null) {
                excludeSpecialChildren(child, visible, excludeType)
            }
            anyValidChildren = true
        }
        return anyValidChildren
    }

    /**
     * Turns the root's top-level children into the flat row list. Each included child is added,
     * followed by its descendants. An ordinary section is removed again when none of its direct
     * children pass. A patient-information section is filtered to the basic or the
     * beyond-the-basics topics according to the stored preference.
     */
    private fun expandSection(children: List<TocInfo>): List<TocInfo> {
        val visible = mutableListOf<TocInfo>()
        //when child is a section with subchildren, that called a section
        //when child is a section with no subchild, that is really a topic in disguise
        //when child is a topic, show it
        var anyInfoSection = false
        for (child in children) {
            var include = this.isIncludeBasedOnAdditiveContent(child)
            if (include && LocalItemInfo.isPathwaysSubtype(child.itemSubtype)) {
                include = utdClient.isPathwayEnabled(child.id)
            }
            if (include) {
                visible.add(child)

                // Only one patient-information section is needed to reveal the tab strip after the
                // loop.
                val infoSection = isPatentInfoListing(child)
                if(infoSection){
                    anyInfoSection = infoSection
                }

                var includeChild = !infoSection
                if (includeChild) {
                    includeChild = addAllChildren(child, visible, 1)
                    if (!includeChild) visible.remove(child)
                } else {
                    // Falls back to basic when nothing has been stored yet; preferences is set in
                    // onCreateView, so this must not run earlier.
                    val type = preferences!!.getString(PREF_PATIENT_TYPE, TYPE_BASIC)

                    if (type == TYPE_BASIC) {
                        // Selecting a tab that is not yet selected fires the listener from
                        // registerClickListeners, which stores the same type and calls loadView
                        // once more; in that second pass the tab is already selected.
                        basicsTabLayout.getTabAt(0)!!.select()
                        includeChild = excludeSpecialChildren(child, visible, SpecialTagType.BEYOND_THE_BASIC_TOPIC)

                        if (!includeChild) visible.remove(child)

                    } else {
                        basicsTabLayout.getTabAt(1)!!.select()
                        includeChild = excludeSpecialChildren(child, visible, SpecialTagType.BASIC_TOPIC)

                        if (!includeChild) visible.remove(child)
                    }
                }
            }
        }
        // The strip is hidden in onViewCreated and only shown here, once some section turned out
        // to be patient information.
        if (anyInfoSection) {
            basicsTabLayout.visibility = View.VISIBLE
        }
        return visible
    }

    /**
     * Suffix for mapScroll keys, so that each layout of the same root keeps its own position.
     * Example: tab strip visible with tab 1 selected gives "Beyond"; a calculator root in A-to-Z
     * mode gives "AZ"; a plain table gives "".
     */
    private val extension: String
        get() {
            if (basicsTabLayout.visibility == View.VISIBLE && basicsTabLayout.getTabAt(0)!!.isSelected) {
                return TYPE_BASIC
            }

            return if (basicsTabLayout.visibility == View.VISIBLE && basicsTabLayout.getTabAt(1)!!.isSelected) {
                TYPE_BEYOND
            } else if (isCalculatorOrTaskFlowPathways) {
                if (isShowingAlphaList) {
                    TYPE_AZ
                } else {
                    TYPE_SPEC
                }
            } else {
                ""
            }
        }

    /**
     * Entries without a displayTag are always included. A tagged entry needs its tag as a key in
     * the ADDITIVE_CONTENT feature settings. If that check fails, an entry tagged PATHWAYS is
     * still shown when any pathway is enabled on the client.
     */
    private fun isIncludeBasedOnAdditiveContent(child: TocInfo): Boolean {
        var includeBasedOnAdditiveContent = true
        val temp = child.displayTag
        if (!StringTool.isEmpty(temp)) {
            val featureAdditiveContent = utdClient.deviceInfo
                    .getFeature(LocalAppFeature.FeatureCodeType.ADDITIVE_CONTENT)
            if (featureAdditiveContent != null &&
                    featureAdditiveContent.featureSettings.containsKey(temp)) {
                includeBasedOnAdditiveContent = true
            } else {
                includeBasedOnAdditiveContent = false
            }
        }

        // Check if Pathway should be displayed based on customization
        if (!includeBasedOnAdditiveContent && (child.specialTag === SpecialTagType.PATHWAYS)) {
            includeBasedOnAdditiveContent = utdClient.isAnyPathwaysEnabled
        }

        return includeBasedOnAdditiveContent
    }


    /**
     * True when the section has at least one TOPIC child and every TOPIC child is tagged
     * BASIC_TOPIC or BEYOND_THE_BASIC_TOPIC; other child types are ignored. Example: [basic topic,
     * beyond topic, subsection] gives true, while a section with only subsections gives false
     * because no topics were counted. Contributor-specialty roots always give false.
     */
    private fun isPatentInfoListing(section: TocInfo): Boolean {
        if (tocLoaded!!.type === TocInfoType.CONTRIBUTOR_SPECIALTY) {
            return false
        }
        val children = section.childrenInfo ?: return false
        var allChildrenPatientInfoItemType = true
        var topicCount = 0
        for (child in children) {
            if (child.type === TocInfoType.TOPIC) {
                topicCount++
                val tag = child.specialTag
                if (tag == null || tag !== SpecialTagType.BEYOND_THE_BASIC_TOPIC && tag !== SpecialTagType.BASIC_TOPIC) {
                    allChildrenPatientInfoItemType = false
                }
            }
        }
        return if (topicCount != 0) {
            allChildrenPatientInfoItemType
        } else {
            false
        }
    }

    /**
     * Rebuilds the adapter data from tocLoaded, which must be non-null, then reapplies the current
     * filter text so a rebuild keeps an active filter. This method only ever shows the filter
     * container and never hides it.
     */
    internal fun loadView() {

        var children: List<TocInfo>? = tocLoaded?.childrenInfo

        if (tocLoaded!!.specialTag === SpecialTagType.LABI || isCalculatorOrTaskFlowPathways) {
            setViewFilterVisible(true)
        }

        val filterHint = context.getString(R.string.filter) + " " + tocLoaded!!.title
        filterInputBox.hint = filterHint

        if (children != null) {
            children = expandSection(children)

        }
        // A root without children passes null to the adapter unchanged.
        adapter!!.setData(children)

        adapter!!.filter.filter(filterInputBox.text)
        adapter!!.notifyDataSetChanged()

        if (tocLoaded!!.type != null) {
            println("?????TYPE:" + tocLoaded!!.type!!)
        }

        if (tocLoaded!!.specialTag != null) {
            println("?????SPECIAL:" + tocLoaded!!.specialTag!!)
        }

        // The 300 ms delay lets the list lay out the new rows before a selection is set. A stored
        // position for the current key wins. A non-empty suffix with no stored position jumps to
        // the top, and a plain table without a stored position keeps its place.
        handler.postDelayed(
                {
                    removeFocusFromFilter()
                    val viewType = extension
                    if (mapScroll.containsKey(tocLoaded!!.id + viewType)) {
                        listView.setSelection(mapScroll[tocLoaded!!.id + viewType]!!.toInt())
                    } else if (viewType.isNotEmpty()) {
                        listView.setSelection(0)
                    }
                },300
        )
    }

    /**
     * Uses the tree handed in through setTocInfo if present; otherwise it starts the asynchronous
     * load, whose callBack then calls loadTableOfContents.
     */
    private fun makeTocInfoCallIfNeeded() {
        if (tocLoaded == null) {
            val load = AsyncTableOfContentsLoad(activity, tocId, tocType, special)
            load.setMessageProcessor(messageProcessor)
            load.addCallBack(callBack)
            load.execute()
        } else {
            loadTableOfContents(tocLoaded)
        }
    }

    /**
     * Only the patient-information tabs get a listener here; the list and filter listeners are set
     * in setupVariousListeners.
     */
    private fun registerClickListeners() {
        basicsTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // remember the chosen patient information level and rebuild the list
                val type = if (tab.position == 0) TYPE_BASIC else TYPE_BEYOND
                // The saved type is read back by expandSection on the rebuild that follows, which
                // filters out the other level's topics.
                preferences?.edit()?.putString(PREF_PATIENT_TYPE, type)?.apply()
                if (tocLoaded != null) {
                    loadView()
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
    }

    /**
     * method to hide keyboard and remove focus from list
     */
    private fun removeFocusFromFilter() {
        // Moves focus to the list first so the filter box loses it, then closes the soft keyboard
        // for the box's window.
        listView!!.requestFocus()

        val inputMethodManager = this.requireActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(filterInputBox.windowToken, 0)
    }

    /**
     * Branches are tested in order and only TOPIC rows and rows matching none of the earlier types
     * lead anywhere. Sections with children, subsections and the contributor types listed first
     * stay on this screen.
     */
    private fun routeBasedOcTocInfo(child: TocInfo) {

        if (child.type === TocInfoType.SUBSECTION) {
        } else if (child.type === TocInfoType.CONTRIBUTOR_ENTRY) {

        } else if (child.type === TocInfoType.CONTRIBUTOR_TYPE) {
        } else if (child.type === TocInfoType.SECTION && !CollectionsTool.isEmpty(child.childrenInfo)) {

        } else if (child.type === TocInfoType.CONTRIBUTOR_SPECIALTY &&
                tocLoaded!!.type === TocInfoType.CONTRIBUTOR_SPECIALTY) {
        } else if (child.type === TocInfoType.TOPIC) {
            // The topic opens in the language whose translated content title was used for the row;
            // the language is null when none applied.
            val localizedTocTopicInfo = LocalizedTocTopicInfo(child)
            val languageCode = localizedTocTopicInfo.targetedLanguageCode
            var source = "TOC"
            // Taps on the generated frequently-used rows are reported with their own source tag.
            if (frequentlyUsedSet.contains(child)) {
                source = "calculator_list_freq_used"
            }

            val selectedItem = ItemInfo(child.id, child.itemType, child.itemSubtype, localizedTocTopicInfo.title).apply {
                this.languageCode = languageCode
            }
            UtdActivityBase.loadItemInfo(activity, selectedItem, source, false, true, "")
            AnimationMethods.slideAnimationToTheLeftFromTheRight(activity)
        } else {
            // Drops every stored scroll position for the child id under each suffix, so the nested
            // table opens at its top rather than at an older position.
            mapScroll.remove(child.id)
            mapScroll.remove(child.id + TYPE_BASIC)
            mapScroll.remove(child.id + TYPE_BEYOND)
            mapScroll.remove(child.id + TYPE_AZ)
            mapScroll.remove(child.id + TYPE_SPEC)
            val intent = Intent(activity, ViewTableOfContentsActivity::class.java)
            // The nested activity receives the id and the type name as string extras under toc_id
            // and toc_type.
            intent.putExtra("toc_id", child.id)
            intent.putExtra("toc_type", child.type!!.toString())
            activity?.startActivity(intent)
            AnimationMethods.slideAnimationToTheLeftFromTheRight(activity)
        }
    }

    /**
     * Called from the language dialog in TOCAdapter; opens the topic in the outline state for the
     * chosen language code.
     */
    private fun routeToTopicForSpecificLanguage(topicId: String, languageCode: String?) {
        val topicViewIntentDataObject = TopicViewIntentDataObject("history", topicId, "", "", "", "", languageCode, "", "", "", "", "",
                TopicViewIntentWrapper.ViewState.outline)
        val loadSavedTopicIntent = TopicViewIntentWrapper.newIntentForHistory(activity, topicViewIntentDataObject)
        loadSavedTopicIntent.putExtra("IS_LOAD_FROM_INTENT", true)
        startActivity(loadSavedTopicIntent)
        AnimationMethods.slideAnimationToTheLeftFromTheRight(activity)
    }

    /**
     * Wires the filter box: typing filters the adapter and shows the done button, and the done
     * button clears the text and hides the keyboard.
     */
    private fun setupVariousListeners() {

        filterInputBox.setHintTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.gray_level_9))
        filterInputBox.addTextChangedListener(object : TextWatcher {

            override fun afterTextChanged(s: Editable) {}

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                // The done button is only useful while there is text to clear.
                if (charSequence.isNotEmpty()) {
                    doneButton.visibility = View.VISIBLE
                } else {
                    doneButton.visibility = View.GONE
                }
                adapter?.filter?.filter(charSequence)
            }
        })

        // Regaining focus with text still present brings the done button back.
        filterInputBox.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            if (hasFocus && filterInputBox.text.toString().isNotEmpty()) {
                doneButton.visibility = View.VISIBLE
            }
        }

        // Search with non-empty text only hides the keyboard, since filtering already happened on
        // each keystroke; returning false otherwise leaves the action to the default handling.
        filterInputBox.setOnEditorActionListener(TextView.OnEditorActionListener { view, actionId, _ ->
            val content = view.text.toString()
            if (actionId == EditorInfo.IME_ACTION_SEARCH && !StringTool.isEmpty(content)) {
                removeFocusFromFilter()
                true
            } else {
                false
            }
        })

        doneButton.setOnClickListener {
            // Clearing the text fires onTextChanged with empty input, which hides the button and
            // resets the adapter filter.
            filterInputBox.setText(null)
            doneButton.visibility = View.GONE
            removeFocusFromFilter()
        }

        listView.onItemClickListener = this
    }


    /**
     * Must run before any other method that reads a lateinit view.
     */
    private fun setupViews(rootView: View) {

        viewParentFilter = rootView.findViewById(R.id.filter_parent_view)

        filterInputBox = rootView.findViewById(R.id.find_in_topic_input)
        doneButton = rootView.findViewById(R.id.done_button)
        title = rootView.findViewById(R.id.title_bar)
        listView = rootView.findViewById(android.R.id.list)
        basicsTabLayout = rootView.findViewById(R.id.basics_tab_layout)
        filterIcon = rootView.findViewById(R.id.filter_icon)
        filterDescription = rootView.findViewById(R.id.filter_description)
        newFilterRow = rootView.findViewById(R.id.new_filter_row)
    }

    /**
     * updates the indicator for the list style
     */
    private fun updateListIndicator() {
        textAtoZ?.isSelected = isShowingAlphaList
        textSpeciality?.isSelected = !isShowingAlphaList

        if (isShowingAlphaList) {
            textAtoZ!!.setTypeface(null, Typeface.BOLD)
            textAtoZ!!.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            textSpeciality!!.setTypeface(null, Typeface.NORMAL)
            textSpeciality!!.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            mapScroll[tocLoaded!!.id + TYPE_SPEC] = listView!!.firstVisiblePosition
        } else {
            textAtoZ!!.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            textAtoZ!!.setTypeface(null, Typeface.NORMAL)
            textSpeciality!!.setTypeface(null, Typeface.BOLD)
            textSpeciality!!.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            mapScroll[tocLoaded!!.id + TYPE_AZ] = listView!!.firstVisiblePosition
        }

        // The new-filter row and the icon state are reset first, so a false flag always leaves
        // them hidden and off.
        newFilterRow.visibility = View.GONE
        if (isShowNewFilter) {
            newFilterRow.visibility = View.VISIBLE
        }

        filterDescription.visibility = View.GONE
        filterIcon.setImageResource(R.drawable.new_filter_off)
        if (isFilteringWhatsNew) {
            filterDescription.visibility = View.VISIBLE
            filterIcon.setImageResource(R.drawable.new_filter_on)
        }
    }

    /**
     * When offline with no downloaded content it shows the connection-error dialog. Otherwise it
     * shows the throwable's message, or a generic one when the message is empty or the throwable
     * is null. Dismissing either dialog goes back, closing this screen.
     */
    fun errorLoading(t: Throwable?) {
        if (!utdClient.networkState.isOnline && !utdClient.hasDownloadedContent()) {
            val connectionErrorMessage = MessageBundleLocal(LocalAppMessage.CONNECTION_ERROR, "")
            val dialogHandlerException = UtdExceptionHandler(activity).getDialog(connectionErrorMessage)
            dialogHandlerException.setOnDismissListener { requireActivity().onBackPressed() }
            dialogHandlerException.show()
        } else {
            var message: String? = context.getString(R.string.error_loading)
            if ((t != null) && (!StringUtils.isEmpty(t.message))) {
                message = t.message
            }
            val errorDialog = DialogFactory.createOkDialog(context, R.string.content, message)
            errorDialog.setOnDismissListener { activity?.onBackPressed() }
            errorDialog.show()
        }
    }

    /**
     * Order matters: the indicator update saves the old position before regrouping, the A-to-Z
     * copy is made before the frequently-used section is injected so the section also sits first
     * in that view, and loadView runs last on the final tree.
     */
    fun loadTableOfContents(data: TocInfo?) {
        tocLoaded = data

        baseActivity!!.refreshSelectedMenuItem()
        this.isShowNewFilter = false
        if (utdClient.deviceInfo.isHasFeature(LocalAppFeature.FeatureCodeType.CSU_NOTES)) {
            this.isShowNewFilter = isHasCSU(this.tocLoaded)
        }

        //Show the segmented view in the action bar for pathways or calculators.
        if (isCalculatorOrTaskFlowPathways) {
            // Puts the A-to-Z and specialty segments into the action bar in place of the home
            // icon.
            val appCompatActivity = activity as AppCompatActivity?
            val actionBar = appCompatActivity!!.supportActionBar
            actionBar?.run {
                setDisplayShowCustomEnabled(true)
                setDisplayShowHomeEnabled(false)
                setCustomView(segmentedView)
            }

            //depend on the preferences then switch the view
            if (isCalculators) {
                // Calculators start in A-to-Z mode when no preference is stored; pathways keep the
                // mode they already have.
                isShowingAlphaList = preferences!!.getBoolean(PREF_VIEW_TYPE, true)
            }

        }

        updateListIndicator()
        if (isShowingAlphaList) {
            // The copy keeps the root id, so scroll keys built from tocLoaded.id remain the same
            // after regrouping.
            tocLoaded = getAlphaListedTocInfo(tocLoaded)
        }

        injectFrequentlyUsed(tocLoaded)

        loadView()

        title.text = tocLoaded!!.getTitle()

        FirebaseAnalyticEvents.reportGenericEvent("TABLE_OF_CONTENTS", tocLoaded!!.type.toString() + "", "")

        // Filters again with the current text; when the box is not visible, loadView's filter call
        // stands.
        val viewFilter = filterInputBox.visibility == View.VISIBLE
        if (viewFilter) {
            val filter = filterInputBox.text.toString()
            adapter!!.filter.filter(filter)
        }
    }


    /**
     * Recomputes the frequently-used section on the given root, which must be non-null. The
     * previous section is removed by identity. For calculators, up to 100 tracked entries are read
     * in descending order and the first three that resolve to a bookmark or history record become
     * TOPIC rows in a new SECTION at index 0. Example: five tracked ids where the second does not
     * resolve give rows for the first, third and fourth.
     */
    private fun injectFrequentlyUsed(data: TocInfo?) {
        frequentlyUsedSet.clear()
        data?.childrenInfo?.removeAll { it === frequentlyUsedSection }
        if (data!!.specialTag === SpecialTagType.CALCULATORS) {
            try {
                val frequentlyUsedTracker = FrequentlyUsedTracker(activity, "calculators", "" + utdClient.deviceInfo.utdId)
                val frequentlyUsedTopics = frequentlyUsedTracker.getFrequentlyUsedDesc(100)

                if (!CollectionsTool.isEmpty(frequentlyUsedTopics)) {
                    val frequentlyUseTopicsInfo = ArrayList<ItemInfo>()
                    for (frequentlyUsedTopic in frequentlyUsedTopics) {
                        val id = FrequentlyUsedTracker.getTopicId(frequentlyUsedTopic)
                        val langCode = FrequentlyUsedTracker.getLangCode(frequentlyUsedTopic)
                        val topic = utdClient.getBookmarkOrHistory(id, langCode)

                        if (topic != null) {
                            val topicInfo = LocalItemInfo(topic)
                            if (!StringTool.isEmpty("Calculator: ")) {
                                // Removes the calculator prefix from the title, so "Calculator:
                                // BMI" becomes "BMI".
                                topicInfo.title = topicInfo.title.replace("Calculator: ", "").trim { it <= ' ' }

                            }
                            frequentlyUseTopicsInfo.add(topicInfo)

                            if (frequentlyUseTopicsInfo.size >= 3) {
                                break
                            }
                        }
                    }
                    if (frequentlyUseTopicsInfo.size > 0) {

                        val sectionTitle = context.getString(R.string.frequently_used_by_you)
                        // The section has a null id, so it cannot match any stored scroll key or
                        // routing id.
                        val sectionTocInfo = TocInfo(null, sectionTitle, TocInfoType.SECTION)
                        for (topicInfo in frequentlyUseTopicsInfo) {
                            val topicTocInfo = TocInfo(topicInfo.id, topicInfo.title, TocInfoType.TOPIC)
                            topicTocInfo.itemType = topicInfo.type
                            topicTocInfo.itemSubtype = topicInfo.subtype
                            sectionTocInfo.addChildInfo(topicTocInfo)
                            frequentlyUsedSet.add(topicTocInfo)
                        }
                        frequentlyUsedSection = sectionTocInfo
                        if (data.childrenInfo != null) {
                            // Inserting at index 0 keeps the section above every other top-level
                            // entry.
                            data.childrenInfo.add(0, sectionTocInfo)
                        } else {
                            data.addChildInfo(sectionTocInfo)
                        }
                    }
                }
            } catch (e: JSONException) {
                // If the tracker cannot be created, the table is shown without the section.
                Log.e(SortedItemInfoList::class.java.simpleName, "Failed to create frequently-used tracker", e)
            }
        }
    }

    // Async Message Handler
    private val callBack = object : AsyncMessageTaskCallBack {

        override fun didStart(message: AsyncMessageTaskEvent) {}

        override fun didShowProgress(message: AsyncMessageTaskEvent) {}

        override fun didFinishSuccess(message: AsyncMessageTaskEvent) {
            val tocInfo = message.result as TocInfo
            setTocInfo(tocInfo)
            loadTableOfContents(tocLoaded)
        }

        override fun didFinishFailure(message: AsyncMessageTaskEvent) {
            val e = message.error
            errorLoading(e as? Throwable)
        }
    }

    override fun onPause() {
        super.onPause()

        if (tocLoaded != null) {
            // Stores the position under the key of the layout currently shown, which loadView
            // reads back after the next rebuild.
            mapScroll[tocLoaded!!.id + extension] = listView!!.firstVisiblePosition
        }

    }

    /**
     * Inflates the action-bar segments and the main layout, binds views, reads preferences and
     * wires listeners. No data is loaded here; onViewCreated starts that.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        var dividerDrawable: Drawable? = null

        //inflate the segmented view
        segmentedView = inflater.inflate(R.layout.calculators_action_bar_layout, null)
        textAtoZ = segmentedView.findViewById<View>(R.id.a_to_z) as TextView
        textSpeciality = segmentedView.findViewById<View>(R.id.speciality) as TextView
        UtdClient.getInstance().customizedPathways?.let {
            customizedPathwayIds = it.pathwayIds
            accountName = it.accountName
        }
        val rootView = inflater.inflate(R.layout.fragment_table_of_contents, container, false)

        ButterKnife.bind(this, rootView)
        setupViews(rootView)
        preferences = context.getSharedPreferences("UpToDate", Context.MODE_PRIVATE)

        registerClickListeners()
        setupVariousListeners()

        // Hidden until loadView decides the current table needs a filter.
        setViewFilterVisible(false)

        val context = activity
        if (context != null) {
            // Without an activity the divider stays null.
            dividerDrawable = ResourcesCompat.getDrawable(context.resources, R.color.row_divider_color, null)
        }
        listView.divider = dividerDrawable
        listView.dividerHeight = 1



        filterDescription.text = HtmlCompat.fromHtml(getString(R.string.filter_updated_contents), 63)
        //Click listeners for List style
        val listener = View.OnClickListener { view ->

            val calculatorOrTaskFlowPathways = isCalculatorOrTaskFlowPathways
            if (activity is ViewTableOfContentsActivity) {
                (activity as ViewTableOfContentsActivity).closeDrawer()
            }
            var isChanged = true
            if (view === textAtoZ) {
                if (isShowingAlphaList) {
                    isChanged = false
                } else {
                    isShowingAlphaList = true
                    if (calculatorOrTaskFlowPathways)
                        FirebaseAnalyticEvents.reportGenericEvent("CALCULATOR", "A TO Z VIEW", "")
                }

            } else {
                if (!isShowingAlphaList) {
                    isChanged = false
                } else {
                    isShowingAlphaList = false
                    if (calculatorOrTaskFlowPathways)
                        FirebaseAnalyticEvents.reportGenericEvent("CALCULATOR", "SPECIALTY VIEW", "")
                }
            }
            if (isChanged) {
                updateListIndicator()
                //reload the calculators list according to the segmented view selection.
                val load = AsyncTableOfContentsLoad(activity, tocId, tocType, special)
                load.addCallBack(callBack)
                load.execute()

                if (tocLoaded != null) {
                    // Only calculators persist the chosen mode; pathways keep it for this fragment
                    // only.
                    if (isCalculators && preferences != null) {
                        val editor = preferences!!.edit()
                        editor.putBoolean(PREF_VIEW_TYPE, isShowingAlphaList)
                        editor.apply()
                    }
                }
            }
        }
        textAtoZ!!.setOnClickListener(listener)
        textSpeciality!!.setOnClickListener(listener)

        filterIcon.setOnClickListener {
            // Rebuilds from the tree already loaded, so the adapter filter reruns with the new
            // flag and the icon reflects it.
            isFilteringWhatsNew = !isFilteringWhatsNew
            loadTableOfContents(tocLoaded)
            updateListIndicator()
        }
        return rootView
    }

    /**
     * Creates the adapter before the first load so loadView can hand it data, hides the
     * patient-information tabs until a section needs them, then starts or reuses the load.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        baseActivity = activity as UtdActivityBase?
        val tocInfoAdapter = TOCAdapter()
        adapter = tocInfoAdapter
        listView.adapter = tocInfoAdapter
        listView.onItemClickListener = this

        basicsTabLayout.visibility = View.GONE

        //This will either do a download of the topics and their children or simply load them from memory.
        makeTocInfoCallIfNeeded()
    }

    fun setViewFilterVisible(viewVisible: Boolean) {
        if (viewVisible) {
            viewParentFilter.visibility = View.VISIBLE
        } else {
            viewParentFilter.visibility = View.GONE
        }
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View, position: Int, id: Long) {
        // Taps are ignored until a table has been loaded.
        if (tocLoaded == null) {
            return
        }
        val child = adapter!!.getItem(position) as TocInfo

        routeBasedOcTocInfo(child)
    }

    override fun onStop() {
        super.onStop()
        // Drops a pending scroll restore so it cannot touch the list after the fragment stops.
        handler.removeCallbacksAndMessages(null)
    }

    override fun onResume() {
        super.onResume()
        // Refreshes calculator and pathway tables without a progress indicator; the result goes
        // through callBack and rebuilds the frequently-used section. On the first resume tocLoaded
        // is usually still null, so no second load starts alongside the one from onViewCreated.
        if (isCalculatorOrTaskFlowPathways) {
            val load = AsyncTableOfContentsLoad(activity, tocId,
                    tocType, special)
            load.addCallBack(callBack)
            load.setHideProgress(true)
            load.execute()
        }
    }

    fun getCurrentType(): TocInfoType? {
        return tocLoaded?.type
    }

    /**
     * The type strings serve both as stored preference values and as scroll-key suffixes, so
     * changing one changes both.
     */
    companion object {

        // Preference Constants
        private const val PREF_PATIENT_TYPE = "PatientType"
        private const val PREF_VIEW_TYPE = "CalcsViewType"

        private const val TYPE_BASIC = "Basic"
        private const val TYPE_BEYOND = "Beyond"
        private const val TYPE_SPEC = "SPECIALTIES"
        private const val TYPE_AZ = "AZ"

        /**
         * Take tocInfo data which is in blocks and regroup into alpha listings
         */
        private fun getAlphaListedTocInfo(original: TocInfo?): TocInfo {
            val tempMap = mutableMapOf<String,MutableList<TocInfo>>()
            indexTopicsForAlphaList(original!!.childrenInfo, tempMap)
            val alpha = TocInfo(original.id, original.title, original.subtitle, original.type)
            alpha.specialTag = original.specialTag
            alpha.displayTag = original.displayTag
            alpha.tocKey = original.tocKey

            val keys = tempMap.keys.toTypedArray()
            keys.sort()
            for (key in keys) {
                val section = TocInfo(null, key, TocInfoType.SECTION)
                alpha.addChildInfo(section)
                for (info in tempMap[key]!!) {
                    section.addChildInfo(info)
                }
            }

            return alpha
        }

        /**
         * Walks the tree depth-first, grouping topics by upper-cased first character and
         * descending only into non-topic entries. Topics with empty titles are skipped. A leading
         * digit maps to "#". A topic whose id already sits under the same letter is added only
         * once, and the first occurrence in traversal order is kept.
         */
        private fun indexTopicsForAlphaList(currentDataset: List<TocInfo>?, tempMap: MutableMap<String,MutableList<TocInfo>>) {
            if (currentDataset != null) {
                for (toc in currentDataset) {
                    if (toc.type === TocInfoType.TOPIC) {
                        val title = toc.title
                        if (!StringTool.isEmpty(title)) {
                            //Determine first char and store toc info info memory for rebuild/sorting
                            var firstCharTitle = title!!.substring(0, 1)
                            firstCharTitle = firstCharTitle.uppercase(Locale.getDefault())
                            if (NumberUtils.isNumber(firstCharTitle)) {
                                firstCharTitle = "#"
                            }
                            var tempList: MutableList<TocInfo>? = tempMap[firstCharTitle]
                            if (tempList == null) {
                                tempList = ArrayList()
                                tempMap.put(firstCharTitle, tempList)
                            }

                            // skip the topic if one with the same id is already listed under this letter
                            var foundTopic = false
                            for (info in tempList) {
                                if (info.id == toc.id) {
                                    foundTopic = true
                                    break
                                }
                            }
                            if (!foundTopic)
                                tempList.add(toc)
                        }
                    } else {
                        val children = toc.childrenInfo
                        if (children != null) {
                            indexTopicsForAlphaList(children, tempMap)
                        }
                    }
                }
            }
        }

        /**
         * Depth-first search that stops at the first node with hasCSU; the argument must be
         * non-null.
         */
        private fun isHasCSU(tocInfo: TocInfo?): Boolean {
            if (tocInfo!!.hasCSU)
                return true
            else if (tocInfo.childrenInfo != null) {
                for (info in tocInfo.childrenInfo) {
                    if (isHasCSU(info))
                        return true
                }
            }
            return false
        }
        /**
         * Maps a language common name to its localized label; any other code, including null,
         * gives "View in " followed by the code, for example "View in xx" or "View in null".
         */
        fun getViewInLanguageLabel(langCode: String?, context: Context): String {
            if (LanguageCode.EN_US.getCommonName().equals(langCode)) return context.getString(R.string.english)
            if (LanguageCode.ES_419.getCommonName().equals(langCode)) return context.getString(R.string.spanish)
            if (LanguageCode.ZH_HANS.getCommonName().equals(langCode)) return context.getString(R.string.chinese)
            if (LanguageCode.AR.getCommonName().equals(langCode)) return context.getString(R.string.arabic)
            if (LanguageCode.DE.getCommonName().equals(langCode)) return context.getString(R.string.german)
            if (LanguageCode.JA.getCommonName().equals(langCode)) return context.getString(R.string.japanese)
            if (LanguageCode.IT.getCommonName().equals(langCode)) return context.getString(R.string.italian)
            if (LanguageCode.FR.getCommonName().equals(langCode)) return context.getString(R.string.french)
            return if (LanguageCode.PT_BR.getCommonName().equals(langCode)) context.getString(R.string.brazilian_portuguese) else "View in $langCode"
        }
    }

    /**
     * Caches a row's views once per row view through its tag. The topic subtitle and the
     * customized-pathway label are nullable because the row layout may lack them.
     */
    private inner class TOCViewHolder(rootView: View) {
        val rowTopic: View = rootView.findViewById(R.id.topic_row)
        val rowSpecialty: View = rootView.findViewById(R.id.specialty_row)
        val rowSubSectionHeading: View = rootView.findViewById(R.id.subsection_row)
        val rowContributorType: View = rootView.findViewById(R.id.contributer_type_row)
        val rowContributorEntry: View = rootView.findViewById(R.id.contributor_entry_row)
        val rowContributorSpecialty: View = rootView.findViewById(R.id.contributer_specialty_row)
        val titleTopic: TextView = rootView.findViewById(R.id.topic_title)
        val subTitleTopic: TextView? = rootView.findViewById(R.id.topic_sub_title)
        val titleSpecialty: TextView = rootView.findViewById(R.id.specialty_title)
        val titleSubSection: TextView = rootView.findViewById(R.id.subsection_title)
        val titleContributorType: TextView = rootView.findViewById(R.id.contributor_type_title)
        val titleContributorEntry: TextView = rootView.findViewById(R.id.contributor_entry_title)
        val subTitleContributorEntry: TextView = rootView.findViewById(R.id.contributor_entry_subtitle)
        val titleContributorSpecialty: TextView = rootView.findViewById(R.id.contributor_specialty_title)
        val viewInLanguageButton:TextView = rootView.findViewById(R.id.view_in_language)
        val topicThatChanged: TextView = rootView.findViewById(R.id.topic_that_changed)
        val arrow: View = rootView.findViewById(R.id.arrow)
        val tvCustomizedPathways: TextView? = rootView.findViewById(R.id.tv_customized_pathways)

    }

    /**
     * if there is a different title in a different language, then it will be used
     */
    private inner class LocalizedTocTopicInfo internal constructor(tocInfo: TocInfo) {
        var title: String? = tocInfo.getTitle()
        var isCustomized: Boolean = false
        var availableLanguageCodes: ArrayList<String> = ArrayList()
        var targetedLanguageCode: String? = null

        init {
            // Marks the entry when its id is one of the customized pathway ids read in
            // onCreateView.
            isCustomized = if (customizedPathwayIds.isEmpty()) false else customizedPathwayIds.contains(tocInfo.id)
            val currentSearchLangCode = utdClient.contentService.currentSearchLanguage.code
            // Converts the search language code into the common name used as a key in translated
            // content titles.
            val targetedTopicsLanguageCode = LanguageCode.getTopicLanguageCode(LanguageCode.getLanguageCode(currentSearchLangCode)).commonName

            val translatedContentTitles: MutableMap<String, String>? = tocInfo.getTranslatedContentTitles()

            availableLanguageCodes = ArrayList<String>()

            // use the translated content title for the targeted topic language, if there is one
            if (translatedContentTitles != null && translatedContentTitles.containsKey(targetedTopicsLanguageCode)) {
                // The language is only set when a translated content title exists, so only that
                // case opens the topic in a specific language.
                targetedLanguageCode = targetedTopicsLanguageCode
                title = translatedContentTitles[targetedTopicsLanguageCode]

            } else if (tocInfo.getTranslatedTitles() != null && tocInfo.getTranslatedTitles().containsKey(currentSearchLangCode)) {
                title = tocInfo.getTranslatedTitles()[currentSearchLangCode]
            }

            // figure out what needs to be in the dialog
            if (translatedContentTitles != null) {
                availableLanguageCodes.addAll(translatedContentTitles.keys)
            }

            // English is always offered when other languages are available
            if (!availableLanguageCodes.isEmpty() && !availableLanguageCodes.contains(LanguageCode.EN_US.commonName)) {
                availableLanguageCodes.add(LanguageCode.EN_US.commonName)
            }

            availableLanguageCodes.sortWith(object : Comparator<String> {

                override fun compare(lang0: String, lang1: String): Int {
                    val text0 = getViewInLanguageLabel(lang0, context)
                    val text1 = getViewInLanguageLabel(lang1, context)
                    return text0.compareTo(text1)
                }
            })
        }
    }


    /**
     * Renders each TocInfo row by showing the one row variant that matches its type and filling
     * every title view with the same formatted text.
     */
    private inner class TOCAdapter : SavedPageListAdapter<TocInfo>(activity, R.layout.content_types_row) {
        private var holder: TOCViewHolder? = null

        override fun populateView(data: TocInfo?, rowView: View) {

            // Recycled rows carry their holder in the tag, so lookups only happen the first time a
            // row view is used.
            holder = rowView.tag as TOCViewHolder?
            if (holder == null) {
                holder = TOCViewHolder(rowView)
                rowView.tag = holder
            }

            val viewHolder: TOCViewHolder = holder!!

            val localizedTocTopicInfo = if(data!=null) LocalizedTocTopicInfo(data) else null
            var title = localizedTocTopicInfo?.title
            // On what's-new tables the leading "What's new in" is stripped and the rest
            // capitalized. Example: "What's new in cardiology" becomes " cardiology", then
            // "cardiology", then "Cardiology".
            if (tocLoaded!!.specialTag == SpecialTagType.WHATS_NEW &&
                    title != null && title!!.length > 13 && title!!.startsWith("What's new in")) {
                title = title!!.substring(13).trim { it <= ' ' }
                title = title!!.substring(0, 1).uppercase(Locale.getDefault()) + title!!.substring(1)
            }
            // The title is HTML-escaped, then only the sup, sub and i tags are restored. For
            // example, "a<b <i>x</i>" becomes "a&lt;b <i>x</i>".
            val htmlEncodedTitle = TextUtils.htmlEncode(title).replace("&lt;sup&gt;", "<sup>").replace("&lt;/sup&gt;", "</sup>")
                    .replace("&lt;sub&gt;", "<sub>").replace("&lt;/sub&gt;", "</sub>")
                    .replace("&lt;i&gt;", "<i>").replace("&lt;/i&gt;", "</i>")

            title = htmlEncodedTitle.trim { it <= ' ' }

            // The label shows the customization text followed by the account name only for
            // customized pathway rows.
            if (localizedTocTopicInfo != null && localizedTocTopicInfo!!.isCustomized) {
                viewHolder.tvCustomizedPathways?.let {
                    it.text = resources.getString(R.string.customized_pathway_text) + " " + (accountName)
                    it.visibility = View.VISIBLE
                } ?: run {
                    viewHolder.tvCustomizedPathways!!.visibility = View.GONE
                }

            } else {
                viewHolder.tvCustomizedPathways!!.visibility = View.GONE
            }

            if (!StringUtils.isEmpty(data?.subtitle)) {
                viewHolder.subTitleTopic?.let {
                    it.text = data?.subtitle
                    it.visibility = View.VISIBLE
                } ?: run {
                    viewHolder.subTitleTopic?.visibility = View.GONE
                }
            } else {
                viewHolder.subTitleTopic?.visibility = View.GONE
            }


            rowView.contentDescription = title

            // Hide rows to show only desired row
            viewHolder.rowSpecialty.visibility = View.GONE
            viewHolder.rowSubSectionHeading.visibility = View.GONE
            viewHolder.rowTopic.visibility = View.GONE
            viewHolder.rowContributorEntry.visibility = View.GONE
            viewHolder.rowContributorType.visibility = View.GONE
            viewHolder.subTitleContributorEntry.text = ""
            viewHolder.rowContributorSpecialty.visibility = View.GONE
            viewHolder.viewInLanguageButton.visibility = View.GONE
            viewHolder.arrow.visibility = View.VISIBLE

            // Row variant order: topic, contributor type, contributor entry, contributor specialty
            // (only inside a contributor-specialty root), then specialty for entries without
            // children, and subsection heading for the rest.
            if (data?.type === TocInfoType.TOPIC) {
                viewHolder.rowTopic.visibility = View.VISIBLE
                // The language button is only offered on tablets and only when the topic has other
                // languages.
                if (GenericUIMethods.isTablet(activity)){
                    val availableLanguages = localizedTocTopicInfo?.availableLanguageCodes

                    if (!CollectionUtils.isEmpty(availableLanguages)) {
                        viewHolder.viewInLanguageButton.visibility = View.VISIBLE

                        viewHolder.viewInLanguageButton.setText(R.string.view_in_language)
                        viewHolder.viewInLanguageButton.tag = data?.id
                        viewHolder.viewInLanguageButton.setOnClickListener { v ->
                            val dialog: AlertDialog.Builder = AlertDialog.Builder(this@FragmentTableOfContents.context)
                            dialog.setTitle(R.string.view_in_language)
                            val choices: ArrayList<String> = ArrayList<String>()
                            if (availableLanguages != null) {
                                for (languageCode in availableLanguages) {
                                    choices.add(getViewInLanguageLabel(languageCode, this@FragmentTableOfContents.context))
                                }
                            }

                            dialog.setItems(choices.toTypedArray<CharSequence>(), object : DialogInterface.OnClickListener {
                                override fun onClick(dialog: DialogInterface?, which: Int) {
                                    // The topic id is read from the button's tag, set just above
                                    // for this row.
                                    val contentId = v.tag as String
                                    routeToTopicForSpecificLanguage(contentId, availableLanguages?.get(which))
                                }
                            })
                            dialog.create().show()
                        }

                        // INVISIBLE keeps the arrow's space so the row layout does not shift when
                        // the language button appears.
                        viewHolder.arrow.visibility = View.INVISIBLE
                    }
                }
                viewHolder.topicThatChanged.visibility = View.GONE

                if (this@FragmentTableOfContents.isShowNewFilter) {
                    // With the new filter available every topic row reserves the marker's space,
                    // and only topics with hasCSU show it.
                    viewHolder.topicThatChanged.visibility = View.INVISIBLE
                    if (data.hasCSU) {
                        viewHolder.topicThatChanged.visibility = View.VISIBLE
                    }
                }
            } else if (data?.type === TocInfoType.CONTRIBUTOR_TYPE) {
                viewHolder.rowContributorType.visibility = View.VISIBLE

            } else if (data?.type === TocInfoType.CONTRIBUTOR_ENTRY) {
                viewHolder.rowContributorEntry.visibility = View.VISIBLE
                viewHolder.subTitleContributorEntry.text = data?.subtitle

            } else if (data?.type === TocInfoType.CONTRIBUTOR_SPECIALTY &&
                    this@FragmentTableOfContents.tocLoaded!!.type === TocInfoType.CONTRIBUTOR_SPECIALTY) {
                viewHolder.rowContributorSpecialty.visibility = View.VISIBLE

            } else if (CollectionsTool.isEmpty(data?.childrenInfo)) {
                viewHolder.rowSpecialty.visibility = View.VISIBLE
            } else {
                viewHolder.rowSubSectionHeading.visibility = View.VISIBLE
            }

            // The same spanned text goes into every title view so whichever variant is visible
            // shows it.
            val titleSpanned = HtmlCompat.fromHtml(title, 63)
            viewHolder.titleTopic.text = titleSpanned
            viewHolder.titleSpecialty.text = titleSpanned
            viewHolder.titleSubSection.text = titleSpanned

            viewHolder.titleContributorType.text = titleSpanned
            viewHolder.titleContributorEntry.text = titleSpanned
            viewHolder.titleContributorSpecialty.text = titleSpanned
        }

        /**
         * A new filter is returned on each call.
         */
        override fun getFilter(): Filter {
            return TOCFilter()
        }

        private inner class TOCFilter : SavedPageListAdapterFilter() {

            /**
             * Only leaves are compared with the set; an entry with children counts when any
             * descendant leaf is in the set. Example: a section holding a subsection that holds an
             * accepted topic gives true.
             */
            private fun isSelfOrChildInSet(child: TocInfo, set: Set<TocInfo?>): Boolean {
                if (!CollectionsTool.isEmpty(child.getChildrenInfo())) {
                    for (sub in child.getChildrenInfo()) {
                        val result = isSelfOrChildInSet(sub, set)
                        if (result) return true
                    }
                    return false
                } else {
                    return set.contains(child)
                }
            }

            /**
             * Filtering runs in two passes over the flat page list. First it accepts leaves whose
             * lower-cased title contains the filter text, and while what's-new is on they also
             * need hasCSU. Then it keeps every page that is an accepted leaf or has an accepted
             * descendant, in the original order, so headings stay above their matches. Example:
             * pages [Cardiology section, Heart failure, Arrhythmia] with "heart" give [Cardiology
             * section, Heart failure].
             */
            override fun performFiltering(constraint: CharSequence): Filter.FilterResults {
                val filterResults = Filter.FilterResults()
                var list = mutableListOf<TocInfo>()
                val filter = constraint.toString().lowercase()
                // An empty filter text still matches every title, so with only what's-new on the
                // leaves are chosen by hasCSU alone.
                if (filter.isNotEmpty() || isFilteringWhatsNew) {
                    filtering = true
                    // With no pages the result is an empty list while filtering stays marked
                    // active.
                    if (pages != null && pages.size > 0) {
                        val accepted = mutableSetOf<TocInfo>()
                        for (item in pages) {
                            val accept = if (!CollectionsTool.isEmpty(item!!.childrenInfo)) {
                                false
                            } else if (item.title?.lowercase()?.contains(filter) == true) {
                                if (isFilteringWhatsNew) {
                                    item.hasCSU  //show if has csu note for new filter
                                } else
                                    true
                            } else
                                false
                            if (accept) {
                                accepted.add(item)
                            }
                        }

                        //reconstruct parents leading to child
                        for (item in pages) {
                            if (isSelfOrChildInSet(item, accepted)) {
                                list.add(item)
                            }
                        }
                    }
                    filterResults.values = list
                } else {
                    // Neither condition holds, so the unfiltered pages are returned as they are.
                    this@TOCAdapter.filtering = false
                    filterResults.values = this@TOCAdapter.pages
                }
                return filterResults
            }
        }
    }
}
