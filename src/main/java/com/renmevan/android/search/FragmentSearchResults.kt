/*
 * Runs a search for the SearchRequest passed in the fragment arguments and shows the returned
 * SearchBundle as one list of mixed rows: plain results and quick-answer, key-point, graphics,
 * pathways, lab, PCU, BQP, AI and MM panels. runSearch starts AsyncTaskSearchResults with
 * dataFromStart. ResultsTaskCallBack stores the bundle, merges grouped panel results and hands the
 * bundle to SearchResultAdapter.setData, which can insert placeholder NLP and MAG_MUTUAL rows into
 * the bundle's own list. A delayed post after each search syncs the priority tabs and starts a
 * coroutine for AI results, whose arrival refreshes the adapter again. The adapter maps each
 * visible result to a row type and binds it; results flagged isHideInResults are skipped
 * everywhere, so list positions always index the filtered list.
 */
package com.renmevan.android.search

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.android.material.divider.MaterialDividerItemDecoration
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.renmevan.android.R
import com.renmevan.android.UtdExceptionHandler
import com.renmevan.android.UtdFragmentBase
import com.renmevan.android.async.AsyncMessageTaskCallBack
import com.renmevan.android.async.AsyncMessageTaskEvent
import com.renmevan.android.client.UtdClientAndroid
import com.renmevan.android.content.TopicViewIntentDataObject
import com.renmevan.android.content.TopicViewIntentWrapper
import com.renmevan.android.content.ViewGraphicActivity
import com.renmevan.android.content.ViewTableOfContentsActivity
import com.renmevan.android.factory.EventFactory
import com.renmevan.android.qualtrics.QualtricsFeedback
import com.renmevan.android.search.kppsearchresult.KPPSearchResultFormatter
import com.renmevan.android.search.magmutual.MagMutualHeaderView
import com.renmevan.android.search.nlpsearchresult.NLPResultsAdapter
import com.renmevan.android.search.nondrugqapresult.LabIPanelAdapter
import com.renmevan.android.search.nondrugqapresult.NonDrugQAPHandler
import com.renmevan.android.search.nondrugqapresult.NonDrugQAPSearchResult
import com.renmevan.android.search.nondrugqapresult.PCUPanelAdapter
import com.renmevan.android.search.nondrugqapresult.PathwaysAdapter
import com.renmevan.android.tools.AnimationMethods
import com.renmevan.android.tools.DialogFactory
import com.renmevan.android.tools.FirebaseAnalyticEvents
import com.renmevan.android.ui.DrugInteractionsUtil
import com.renmevan.android.ui.FlowLayout
import com.renmevan.android.ui.PathwaysInteractionsUtil
import com.renmevan.android.ui.RxTransitionsUtil
import com.renmevan.android.ui.Utils
import com.renmevan.android.ui.conditionalVisibilityToggle
import com.renmevan.android.ui.floatingsearchview.util.Util
import com.renmevan.android.ui.hide
import com.renmevan.android.ui.show
import com.renmevan.android.util.EventUtil
import com.renmevan.android.util.FirebaseRemoteConfigUtil
import com.renmevan.android.util.OSSupportUtil
import com.renmevan.android.util.TabUtil
import com.renmevan.android.util.TextUtils
import com.renmevan.app.client.MessageBundleLocal
import com.renmevan.app.client.UtdClient
import com.renmevan.app.client.exceptions.UtdRedirectException
import com.renmevan.app.client.tools.AssetTool
import com.renmevan.app.client.tools.LocalItemInfo
import com.renmevan.app.client.tools.Settings
import com.renmevan.tools.JsonTool
import com.renmevan.tools.StringTool
import com.renmevan.vo.logging.EventField
import com.renmevan.vo.logging.EventType
import com.renmevan.web.api.AssetKey
import com.renmevan.web.api.LocalAppFeature
import com.renmevan.web.api.LocalAppMessage
import com.renmevan.web.api.cme.CmeSearch
import com.renmevan.web.api.content.ItemInfo
import com.renmevan.web.api.content.MagMutualPanelBundle
import com.renmevan.web.api.content.MagMutualPanelRiskFactorResponse
import com.renmevan.web.api.content.NlpSearchBundle
import com.renmevan.web.api.content.QAPContent
import com.renmevan.web.api.content.QAPSection
import com.renmevan.web.api.content.SearchBundle
import com.renmevan.web.api.content.SearchRequest
import com.renmevan.web.api.content.SearchResult
import com.renmevan.web.api.content.SupplementalQapGetRequest
import com.renmevan.web.api.content.TopicSupplementalInfoListGetRequest
import com.renmevan.web.api.content.searchMessaging.SystemMessage
import com.renmevan.web.exceptions.UtdCommunicationException
import com.renmevan.web.exceptions.UtdLoginFailedException
import com.renmevan.web.exceptions.UtdMustHandshakeException
import com.renmevan.web.exceptions.UtdRemoteServerException
import com.renmevan.web.exceptions.UtdRuntimeException
import java.net.HttpURLConnection
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody
import org.apache.commons.lang.StringUtils

/**
 * Lifecycle order matters here: onCreate decodes dataFromStart from the arguments, onViewCreated
 * binds the late-init views and calls setup, and onStart then runs the first search, so every
 * callback that touches views runs after they exist.
 */
class FragmentSearchResults : UtdFragmentBase() {
    companion object {
        /**
         * Holds the same value that pushToItemInfo and getItemViewType compare against, but those
         * checks use their own string literal, so a change here must be repeated there.
         */
        const val RX_TRANSITIONS_TYPE = "rx_transitions"

        /**
         * Argument key for the request, stored as JSON by both newInstance overloads and decoded
         * with JsonTool in onCreate.
         */
        private val kSearchRequest = "kSearchRequest"

        /**
         * Mock-search argument keys; onCreate reads them only when both are present, and that
         * alone switches doRemoteSearch to the mock endpoint.
         */
        private val kMockSearchRequestForcedError = "kMockSearchRequestForcedError"

        private val kMockSearchRequestResponseDelayMs = "kMockSearchRequestResponseDelayMs"

        /**
         * The request is the only argument; onCreate calls requireArguments, so a fragment made
         * without one of these factories fails on creation.
         */
        fun newInstance(request: SearchRequest): FragmentSearchResults {
            val fragment = FragmentSearchResults()
            val bundle = Bundle()
            bundle.putString(kSearchRequest, JsonTool.toJson(request))
            fragment.arguments = bundle
            return fragment
        }

        /**
         * Besides the request, stores a forced error and a delay; with both set, AI searches go
         * through doMockRemoteSearch, which sends forcedError as its query instead of the search
         * term.
         */
        fun newInstance(request: SearchRequest, forcedError: String, responseDelayMs: Long): FragmentSearchResults {
            val fragment = FragmentSearchResults()
            val bundle = Bundle()
            bundle.putString(kSearchRequest, JsonTool.toJson(request))
            bundle.putString(kMockSearchRequestForcedError, forcedError)
            bundle.putLong(kMockSearchRequestResponseDelayMs, responseDelayMs)
            fragment.arguments = bundle
            return fragment
        }

        // Drug information titles are cut at the first colon
        private fun cleanQapTitle(title: String): String {
            var cleaned = title
            // The phrase check ignores case while the cut keeps the original text, e.g. "Aspirin:
            // Drug information" becomes "Aspirin"; titles without the phrase, or with the phrase
            // but no colon, come back unchanged.
            if (!title.lowercase(Locale.getDefault()).contains("drug information")) {
                return cleaned
            }
            val colonIndex = title.indexOf(":")
            if (colonIndex > -1) {
                cleaned = title.substring(0, colonIndex)
            }
            return cleaned
        }

        /**
         * Totals items across all sections, e.g. sections holding 3 and 2 items give 5.
         * makeQAPContentCall compares this with 4 and updateSubResultRecyclerAdapter with 3 to
         * decide whether a QAP list opens expanded.
         */
        private fun numItems(content: QAPContent): Int {
            var count = 0
            for (section in content.sections) {
                count += section.items.size
            }
            return count
        }
    }

    /**
     * Replaced on every runSearch; segmentChange drops tab changes while this task exists and has
     * not reported isComplete.
     */
    private var resultsTask: AsyncTaskSearchResults? = null

    /**
     * Bundle from the latest successful search. onStart uses its term to skip a repeat search, and
     * toggleTranslateResult, feedback and the AI row read it; it is the same object the adapter
     * shows.
     */
    private var searchBundleLastSearch: SearchBundle? = null

    /**
     * Set in onCreateView; didFinishSuccess falls back to the fragment's view and gives up when
     * both are null.
     */
    private var viewFrag: View? = null

    /**
     * UI definitions
     */
    lateinit var segmentAll: TextView
    lateinit var segmentPatient: TextView
    lateinit var segmentAdult: TextView
    lateinit var segmentPediatrics: TextView

    lateinit var warningIcon: ImageView
    lateinit var viewOfflineSearchInfo: ImageButton

    /**
     * Shared by every QAP row: makeQAPContentCall reads and sets it, and didFinishSuccess resets
     * it for each bundle. Once one QAP row expands, later QAP binds also open expanded until the
     * next search.
     */
    var isQapExpanded = false //flag to indicate if qap is expanded

    /** kQAPRow keeps track of the Quick Answers Panel row in the listview */
    private var kQAPRow = 0

    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder; they must
     * stay distinct, and any code without a case there inflates the regular search_row layout.
     */
    private val kRegularRow = 1

    /** kKPProw is reserved for Key Point Row */
    private val kKPProw = 2
    /**
     * Graphical answers row, bound by graphicalAnswersCall from the first nested result.
     */
    private val kGARow = 3

    /** kGPRow keeps track of the Graphics Panel row in the listview */
    private val kGPRow = 4
    /**
     * Separator row that follows a graphics panel and carries its expand arrow;
     * toggleGpArrowVisibility adds and removes it.
     */
    private val kGPSepRow = 5
    /**
     * Row for the merged PATHWAYS group built in buildNonDrugQAPResults.
     */
    private val kPathwaysRow = 6

    /**
     * Rows for merged PCU and LABI groups, and for BQP, rx transitions, AI and MM results.
     */
    private val kPCUPanelRow = 7
    private val kLabIPanelRow = 8
    private val kBQPRow = 9
    private val kRxTransitionRow = 10
    private val kNLPRow = 11
    /**
     * Set by searchNLP when AI results exist, or by displayAIResults while they are still loading;
     * setData only inserts the NLP placeholder while shouldShowNlpRow, which also needs the first
     * tab, is true.
     */
    private var showNLPRow = false
    private val kMMRow = 12

    /**
     * Type strings that mark special rows. PATHWAYS and LABI are matched against a result's type,
     * PCU_PANEL against its panelType, and the separator string marks gp_sep_search_result.
     */
    private val GRAPHICS_PANEL = "GP"
    private val PATHWAYS = "ICG"
    private val LABI = "narrative"
    private val PCU_PANEL = "medical_pcu"
    private val GRAPHICS_PANEL_SEPARATOR = "GP_SEP"

    /**
     * Main-thread handler for the delayed tab setup and the AI row's slow-loading message.
     */
    private var handler: Handler = Handler(Looper.getMainLooper())

    private lateinit var linearLayoutManager: LinearLayoutManager
    /**
     * Column count of the graphics panel grid. It is recomputed from screen width on each GP bind,
     * lowered to the result count by graphicsPanelCall, and used by arrowGPCall as the split
     * between shown and hidden items.
     */
    private var columnCount = 2
    lateinit var utdQualtricsManager: QualtricsFeedback

    /**
     * Null while an AI search is pending, which makes the AI row show its spinner; both remote
     * search paths catch exceptions and return a bundle carrying only the error message instead.
     */
    private var nlpSearchBundle: NlpSearchBundle? = null
    /**
     * didFinishSuccess checks isActive 500 ms after results arrive to show the AI row while it is
     * still loading.
     */
    private var nlpSearchJob: Job? = null
    /**
     * The request shown by this fragment. runSearch and segmentChange change it in place, and
     * runSearch also stores this same object in utdClient.lastSearchRequest.
     */
    lateinit var dataFromStart: SearchRequest
    /**
     * A single separator instance; toggleGpArrowVisibility tests contains and calls remove with
     * this object, so any inserted separator must be this one.
     */
    private val gp_sep_search_result = SearchResult(
        null,
        GRAPHICS_PANEL_SEPARATOR,
        null,
        null,
        null
    )
    /**
     * Positions of KPP, GA, QAP and BQP rows, appended to on every getItemViewType call and handed
     * to CustomDividerItemDecoration in onRecyclerViewLoaded.
     */
    var panelIndexes = arrayListOf<Int>()

    /**
     * Set only from the mock arguments; doRemoteSearch uses the mock endpoint when both are
     * non-null.
     */
    private var forcedError: String? = null
    private var responseDelayMs: Long? = null
    /**
     * Passed as forceRemoteSearch to runSearch; onCreate and the offline error dialog reset it to
     * false.
     */
    private var fullTextSearch = false

    lateinit var listSearchResults: RecyclerView
    private var searchResultAdapter: SearchResultAdapter? = null

    lateinit var multipleIBNWarning: TextView
    lateinit var messagesLayout: LinearLayout

    lateinit var layoutOfflineContent: LinearLayout
    lateinit var countryCodeTable: TextView
    lateinit var noSearchResults: LinearLayout
    lateinit var searchTabLayout: TabLayout
    /**
     * Expand state for key point panels, handed to KPPSearchResultFormatter on each bind so it
     * persists across rebinds.
     */
    var kppExpandedStateList: MutableList<Boolean?> = ArrayList()
    /**
     * Zero-based visible rank of the last tapped result; -1 means none, and clearSelectionState
     * restores that on a priority change.
     */
    private var lastSelected = -1
    /**
     * Passed to BQPSearchResultFormatter on each BQP bind.
     */
    var selectedTabPosition = -1
    lateinit var bqpSearchResultFormatter: BQPSearchResultFormatter
    /**
     * BQP expand state shared with every BQPSearchResultFormatter, so it survives new formatter
     * instances.
     */
    private var bqpExpandStateList: MutableList<MutableList<Boolean?>> = ArrayList()
    /**
     * True while the graphics panel shows all items; arrowGPCall flips it and graphicsPanelCall
     * reads it so a rebind keeps the current state.
     */
    private var gpArrowPressed = false
    private var searchBundleForTranslationFeedback: SearchBundle? = null

    /**
     * Created by buildNonDrugQAPResults on each successful search; rows bound before that find it
     * uninitialised, which is why the bind code checks isInitialized.
     */
    private lateinit var nonDrugQAPHandler: NonDrugQAPHandler

    var aLinksOpen: Boolean = false

    @ColorRes
    private var color: Int = R.color.green_shade_1

    /** One-based row of the last tapped result, set by the row click listener */
    var search_result_position: String = ""

    /**
     * One callback reused for every search task; runSearch's delayed post also reads the last
     * bundle's term through it.
     */
    private val resultsTaskCallBack = ResultsTaskCallBack(this)

    /**
     * Handles search task results. Being inner, it reads and writes the fragment's fields
     * directly; the results reference is used only by searchTerm.
     */
    inner class ResultsTaskCallBack(private val results: FragmentSearchResults) :
        AsyncMessageTaskCallBack {
            /** The bundle of the last search delivered here (null until one arrives) */
            val searchTerm: SearchBundle? get() = results.searchBundleLastSearch

            // Stores and persists the bundle, logs it, sets system messages, merges panel results
            // and feeds the adapter, then updates the search term header and queues the divider
            // decoration. setupSystemMessages must run before the results branch:
            // showNoResultsMessage checks whether the message layout is visible, and the
            // multiple-drug warning reuses that layout and text view.
            override fun didFinishSuccess(result: AsyncMessageTaskEvent) {
                //make sure we have a view
                if (null == viewFrag) {
                    viewFrag = view
                }

                if (null == viewFrag)
                    return

                // If the AI job is still running 500 ms later with no bundle yet, displayAIResults
                // inserts the AI row so its spinner shows; when results arrive first, searchNLP's
                // own refresh shows them.
                Handler(Looper.getMainLooper()).postDelayed({
                    if (nlpSearchJob?.isActive == true && nlpSearchBundle == null) {
                        displayAIResults()
                    }
                },500)


                // Need to do this here so we can access the SearchBundle which is part of the SearchResultSuccessEvent object
                val searchSuccessEvent = result.result as SearchResultSuccessEvent

                // With a null bundle nothing is stored or shown, but the header update and layout
                // listener below still run with the previous bundle.
                if (searchSuccessEvent.bundle != null) {

                    // Patched before anything reads it, so the stored bundle, logging and adapter
                    // all see the same patched data.
                    SearchResultQapPatcher.doPatch(searchSuccessEvent.bundle)

                    // Stored before logging and display, so later reads of searchBundleLastSearch
                    // in this method see the new bundle.
                    searchBundleLastSearch = searchSuccessEvent.bundle

                    // Store search term for re-search
                    val editor =
                        context.getSharedPreferences("UpToDate", 0).edit()
                    // Saved so that onStart can compare the current bundle's term with this one
                    // and skip a repeat search when they match.
                    editor.putString(
                        "LastSearchTerm",
                        searchBundleLastSearch!!.searchTerm
                    )
                    editor.apply()

                    // Each new bundle starts with collapsed QAP rows; see isQapExpanded.
                    isQapExpanded = false //reset qap status

                    // Logs the search event and, when allowed, a CME record, before any row work.
                    logCmeSearch(dataFromStart, searchSuccessEvent.bundle)

                    setupSystemMessages(searchSuccessEvent.bundle)

                    // Results present: show the list, merge panels and update the adapter. An
                    // empty list shows the no-results state instead.
                    if (searchSuccessEvent.bundle.searchResults.size > 0) {
                        showNoResultsMessage(false)

                        // Same list object as the bundle's, so the merge below changes the bundle
                        // directly.
                        var searchResultsList = searchSuccessEvent.bundle.searchResults

                        // log the search term when none of the results is a GA result
                        if (utdClient.networkState.isOnline && FirebaseRemoteConfigUtil.isGASearchTermToBeLogged(
                                searchSuccessEvent.bundle.searchTerm
                            )
                        ) {
                            // Reached only when online and remote config opts this term in; then a
                            // bundle with no GA result at all produces a non-fatal report.
                            if (searchResultsList.none { "GA" == it.type }) {
                                EventFactory().createMissingGANonFatal(
                                    "json",
                                    searchSuccessEvent.bundle.searchTerm
                                )
                            }
                        }

                        // Non-drug QAP merge and add
                        buildNonDrugQAPResults(searchResultsList)

                        //update bundle with the merged results
                        searchSuccessEvent.bundle.searchResults = searchResultsList
                        // The adapter may insert NLP or MAG_MUTUAL placeholder rows into this
                        // bundle's list here.
                        if (searchResultAdapter != null) {
                            searchResultAdapter!!.setData(searchSuccessEvent.bundle)
                        }
                        searchResultAdapter?.notifyDataSetChanged()

                        // Save search bundle in order to feedback about translation
                        searchBundleForTranslationFeedback = searchSuccessEvent.bundle

                        // Any engine other than WF_LUCENE shows the offline content bar; WF_LUCENE
                        // hides it.
                        if (searchSuccessEvent.bundle.searchEngine != SearchBundle.SearchEngine.WF_LUCENE) {
                            layoutOfflineContent.visibility = View.VISIBLE
                        } else {
                            layoutOfflineContent.visibility = View.GONE
                        }

                        if (searchSuccessEvent.bundle.searchEngine != SearchBundle.SearchEngine.WF_LUCENE) {
                            // Local copy of the mutable property so Kotlin can smart-cast it after
                            // the null check.
                            @Suppress("NAME_SHADOWING") val searchBundleLastSearch = searchBundleLastSearch
                            // The warning flag is compared after lowercasing, so "Y" also counts.
                            // The warning text replaces any system message text that
                            // setupSystemMessages put in the same view.
                            if (searchBundleLastSearch != null && "y" == searchBundleLastSearch.warning?.lowercase(Locale.ROOT)
                            ) {
                                val warning = requireContext().resources
                                    .getString(R.string.warning_multiple_drugs)

                                messagesLayout.visibility = View.VISIBLE
                                multipleIBNWarning.text = warning
                            }
                        }
                    } else {
                        // Hidden behind any visible system message; see showNoResultsMessage.
                        showNoResultsMessage(true)
                    }
                }

                // The header lives in the host activity and may be absent; then neither the term
                // nor the expansion and search-instead parts are shown.
                val searchTermTextView = activity?.findViewById<TextView>(R.id.searchterm_text)

                if (searchTermTextView != null) {
                    val searchTerm: String? = searchBundleLastSearch?.searchTerm
                    searchTermTextView.text = searchTerm

                    addSearchInsteadCheck(searchTermTextView)
                }

                // Waits for the next layout pass so the decoration sees the new rows. The listener
                // removes itself on first call, so one decoration is added per successful search.
                listSearchResults.viewTreeObserver.addOnGlobalLayoutListener(
                    object : ViewTreeObserver.OnGlobalLayoutListener {
                        override fun onGlobalLayout() {
                            listSearchResults.viewTreeObserver.removeOnGlobalLayoutListener(this)
                            onRecyclerViewLoaded()
                        }
                    }
                )

                // toggle GPArrow from here
                toggleGpArrowVisibility()
            }

            // Collapses each group of panel results into one NonDrugQAPSearchResult at the group's
            // first index. Example: PATHWAYS panels at indexes 2 and 5 of a 7-item list are
            // removed and one merged row is inserted at 2, leaving 6 items. The PATHWAYS, LABI and
            // PCU passes run in that order on the same list, so later passes see earlier merges.
            // The list is changed in place and also returned.
            fun buildNonDrugQAPResults(searchResults: MutableList<SearchResult>): MutableList<SearchResult> {
                // Replaced on every successful search, giving bind code a handler for the current
                // context.
                nonDrugQAPHandler = NonDrugQAPHandler(context)

                // PATHWAYS - Non drugQAP
                searchResults.filter { searchResult ->
                    searchResult.type != null && searchResult.type == PATHWAYS && searchResult.isPanelResult()
                }.also { panelsList ->
                    if (panelsList.isNotEmpty()) {
                        // Taken before removal; the lead is the group's first member, so no item
                        // before it moves and the index stays valid for the insert.
                        val leadPanelIndex = searchResults.indexOf(panelsList.first())
                        val leadPanel = searchResults.get(index = leadPanelIndex)
                        val nonQAPSearchResult = NonDrugQAPSearchResult(searchResult = leadPanel, nonDrugQAPSearchResults = panelsList, nonDrugQAPType = PATHWAYS)

                        searchResults.removeAll(panelsList)
                        searchResults.add(
                            leadPanelIndex,
                            nonQAPSearchResult
                        )
                    }
                }

                // LABI - Non drugQAP
                searchResults.filter { searchResult ->
                    searchResult.type != null && searchResult.type == LABI && searchResult.isPanelResult()
                }.also { panelsList ->
                    if (panelsList.isNotEmpty()) {
                        val leadPanelIndex = searchResults.indexOf(panelsList.first())
                        val leadPanel = searchResults.get(index = leadPanelIndex)
                        val nonQAPSearchResult = NonDrugQAPSearchResult(searchResult = leadPanel, nonDrugQAPSearchResults = panelsList, nonDrugQAPType = LABI)

                        searchResults.removeAll(panelsList)
                        searchResults.add(
                            leadPanelIndex,
                            nonQAPSearchResult
                        )
                    }
                }

                // PCU - Non drugQAP
                searchResults.filter { searchResult ->
                    (searchResult.qapContents?.size ?: 0) > 0 && searchResult.panelType != null && searchResult.panelType == PCU_PANEL
                }.also { panelsList ->
                    if (panelsList.isNotEmpty()) {
                        // PCU groups are picked by panelType with non-empty qapContents, not by
                        // type and isPanelResult as the other two groups are.
                        val leadPanelIndex = searchResults.indexOf(panelsList.first())
                        val leadPanel = searchResults.get(index = leadPanelIndex)
                        val nonQAPSearchResult = NonDrugQAPSearchResult(searchResult = leadPanel, nonDrugQAPSearchResults = panelsList, nonDrugQAPType = PCU_PANEL)

                        searchResults.removeAll(panelsList)
                        searchResults.add(
                            leadPanelIndex,
                            nonQAPSearchResult
                        )
                    }
                }

                return searchResults
            }

            //shows the term expansion and the "search instead" links for the last search
            @SuppressLint("SetTextI18n")
            fun addSearchInsteadCheck(searchTermTextView: TextView) {
                // Appends the first term expansion to the header and lists candidate terms in the
                // search_instead view, each linked to a new search. Both need the bundle's
                // messaging; when the activity has no search_instead view, only the expansion is
                // applied. Local copy allows smart casts.
                val searchBundleLastSearch = searchBundleLastSearch
                if (searchBundleLastSearch?.messaging != null) {
                    val systemAction = searchBundleLastSearch.messaging!!.systemAction
                    if (systemAction != null && systemAction.expansions?.isNotEmpty() == true) {
                        // Only the first expansion is shown; a null or empty value leaves the
                        // header as plain text.
                        searchBundleLastSearch.messaging!!.systemAction?.expansions?.first()?.value.let { expansion ->
                            if (expansion?.isEmpty() == false) {
                                searchTermExpansionFormatting(searchTermTextView, expansion)
                            }
                        }
                    }

                    //"Search instead" feature
                    val sit = activity?.findViewById<TextView>(R.id.search_instead)

                    //get the candidates, i.e., words 'instead'
                    val ua = searchBundleLastSearch.messaging!!.userAction

                    if (ua != null && ua.suggestion != null && ua.suggestion?.candidates?.isNotEmpty() == true && sit != null) {

                        // With candidates "A" and "B" the view shows the search_instead string
                        // followed by "A, B", and makeLinks then makes each name clickable; each
                        // link opens SearchResultsActivity for that name with the SEMANTIC tag.
                        ua.suggestion?.candidates?.map { it.name }
                            ?.toMutableList().let { candidates ->

                            //add them to the text field
                            sit.text = "${resources.getString(R.string.search_instead)}${
                                candidates?.joinToString(
                                    ", "
                                )
                            }"
                            // Shown only in this branch; nothing here hides the view again for a
                            // later bundle without candidates.
                            show(sit)

                            //now make the links clickable
                            with(TextUtils) { sit.makeLinks(
                                R.color.color_text_blue_wk,
                                false,
                                *candidates?.map { stri ->
                                    Pair(stri, View.OnClickListener { _ ->
                                        activity?.startActivity(
                                            SearchResultsActivity.createIntentWithBundle(
                                                activity,
                                                stri,
                                                "SEMANTIC"
                                            )
                                        )
                                    })
                                }?.toTypedArray() as Array<Pair<String, View.OnClickListener>>
                            ) }
                        }
                    }
                }
            }

            // Makes the current header text bold and appends the expansion in italics in
            // parentheses. Example: header "mi" with expansion "myocardial infarction" becomes "mi
            // (myocardial infarction)", bold over 0..2 and italic over 2..26, which includes the
            // leading space.
            fun searchTermExpansionFormatting(
                searchTermTextView: TextView,
                expansion: String,
            ) {
                // Measured before the text is extended, so it marks where the original term ends.
                val spanStartIndex = searchTermTextView.text.length
                val string = searchTermTextView.text.toString() + " (" + expansion + ")"
                val spannableString = SpannableString(string)
                spannableString.setSpan(
                    StyleSpan(Typeface.BOLD),
                    0,
                    spanStartIndex, // start and end index of the search term portion
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                spannableString.setSpan(
                    StyleSpan(Typeface.ITALIC),
                    spanStartIndex,
                    string.length,
                    // start and end index of the expansion portion (from '(' to ')')
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                searchTermTextView.text = spannableString
            }

            // Shows one dialog for a failed search. Only UtdRuntimeException failures produce a
            // dialog; other throwables, and any exception raised while building or showing it, are
            // caught and dropped.
            override fun didFinishFailure(errorMessage: AsyncMessageTaskEvent) {
                try {
                    val searchResultFailureEvent = errorMessage as SearchResultFailureEvent
                    val throwable = searchResultFailureEvent.error

                    if (throwable is UtdRuntimeException) {
                        val message = throwable.message
                        val messageBundle = throwable.messageBundle
                        // Offline with a communication failure: the offline notice is prefixed to
                        // the message and fullTextSearch is cleared. Otherwise a message bundle,
                        // when present, lets UtdExceptionHandler pick the dialog, and a plain OK
                        // dialog with the message is used when it is not.
                        val dialog: Dialog =
                            if (!isNetworkAvailable() && throwable is UtdCommunicationException) {
                                val msgNetWarn =
                                    context.getString(R.string.search_is_offline) + "\n\n" + message
                                fullTextSearch = false
                                DialogFactory.createOkDialog(
                                    context,
                                    R.string.search_warning,
                                    msgNetWarn
                                )
                            } else {
                                if (null == messageBundle) DialogFactory.createOkDialog(
                                    context,
                                    R.string.search_warning,
                                    message
                                ) else UtdExceptionHandler(context).getDialog(messageBundle)
                            }
                        DialogFactory.showDialog(context, dialog)
                    }
                } catch (e: Exception) {
                }
            }

            // Progress and start events need no handling here.
            override fun didShowProgress(progressMessage: AsyncMessageTaskEvent) {}

            override fun didStart(event: AsyncMessageTaskEvent) {}

            // Hides the country code table and message area, then shows only the first system
            // message, and only if it has both severity and text. Severity is lowercased then
            // capitalised, e.g. "WARNING" with text "Slow network" gives "Warning: Slow network".
            private fun setupSystemMessages(searchBundle: SearchBundle) {
                countryCodeTable.visibility = View.GONE
                messagesLayout.visibility = View.GONE

                var text: String
                if (searchBundle.messaging != null) {
                    val messaging = searchBundle.messaging

                    if (messaging!!.systemMessages != null && messaging.systemMessages!!.size > 0) {
                        val sysMessage =
                            searchBundle.messaging!!.systemMessages!!
                                .get(0) as SystemMessage?
                        if (sysMessage != null && sysMessage.severity?.isNotEmpty() == true && sysMessage.text?.isNotEmpty() == true) {
                            val severity =
                                sysMessage.severity.lowercase(Locale.ROOT)
                                    .replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() }

                            text = "$severity: ${sysMessage.text}"
                            //always show - no hide
                            messagesLayout.visibility = View.VISIBLE
                            multipleIBNWarning.text = text
                        }
                    }
                }
            }
        }

    /**
     * Sets a linear layout manager and SmartLinksResultsAdapter on the row's list only when the
     * result has nested results; otherwise the list is left as it was.
     */
    private fun addSmartLinks(searchResult: SearchResult, recyclerList: RecyclerView) {
        val smartLinks = searchResult.searchResults?.asSequence()?.toList()
        if (!smartLinks.isNullOrEmpty()) {
            recyclerList.layoutManager = LinearLayoutManager(context)
            recyclerList.adapter = SmartLinksResultsAdapter(context, this, searchResult.id, ArrayList(smartLinks))
        }
    }

    /**
     * Resets the remembered rank before a priority change reruns the search.
     */
    private fun clearSelectionState() {
        lastSelected = -1
    }

    /**
     * Both close paths of the modal come through here, so the close event is logged once per
     * dismissal path.
     */
    private fun dismissMMModal(mBottomSheetDialog: AlertDialog) {
        mBottomSheetDialog.dismiss()
        EventUtil.magMutualModalClosed()
    }

    /**
     * Called from the 500 ms check in didFinishSuccess. With no AI error yet (a pending search
     * counts) or the row already on, and the first tab selected, it turns showNLPRow on. If the
     * adapter already has an NLP row it only refreshes; otherwise it passes searchBundleLastSearch
     * to setData so the placeholder is inserted at index 0.
     */
    internal fun displayAIResults() {
        val nlpSearchBundleError = nlpSearchBundle?.error
        if (nlpSearchBundleError.isNullOrEmpty() || showNLPRow) {
            if (searchTabLayout.selectedTabPosition == 0) {
                showNLPRow = true
                if (searchResultAdapter != null) {
                    if (searchResultAdapter!!.getData() != null && searchResultAdapter!!.getData()!!.searchResults != null) {
                        val aiResult = searchResultAdapter!!.getData()!!.searchResults?.find { it.type == "NLP" }
                        if (aiResult != null) {
                            searchResultAdapter?.notifyDataSetChanged()
                            return
                        }
                    }

                    searchBundleLastSearch?.let {
                        searchResultAdapter!!.setData(it)
                    }
                    searchResultAdapter?.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * Builds the MM modal: the risk factor title, one bulleted line per non-null cause, and one
     * paragraph per entry with its bold part first and a 16 dp top margin. Closing by the button
     * or by collapsing the header dismisses the dialog and logs the close.
     */
    private fun displayMagMutualModal(magMutualPanelRiskFactorResponse: MagMutualPanelRiskFactorResponse?) {
        val dialogView = LayoutInflater.from(context).inflate(R.layout.magmutual_modal_layout, null)
        val headerView = dialogView.findViewById<MagMutualHeaderView>(R.id.mm_modal_header)
        val contentLayout = dialogView.findViewById<LinearLayout>(R.id.mm_modal_content)
        val paragraphView = dialogView.findViewById<LinearLayout>(R.id.dialog_paragraph_view)
        val riskFactorDescription = dialogView.findViewById<TextView>(R.id.risk_factor_tv)
        val closeBtn = dialogView.findViewById<TextView>(R.id.closeBtn)
        val linkText = dialogView.findViewById<TextView>(R.id.footerText)
        val riskFactor = magMutualPanelRiskFactorResponse?.riskFactor
        if (riskFactor != null) {
            riskFactorDescription.text = riskFactor
        }

        val list = magMutualPanelRiskFactorResponse?.riskFactorCauses
        list?.forEach {
            if (it != null) {
                contentLayout.addView(Utils.getBulletedTextView(context, it, R.color.mm_text_color))
            }
        }
        val paragraphsList = magMutualPanelRiskFactorResponse?.riskFactorParagraphs
        paragraphsList?.forEach {
            // e.g. boldText "Cause" and plainText "detail" render as a bold "Cause" followed by "
            // detail".
            val paragraphText = "<b>" + it.boldText + "</b> " + it.plainText
            val paragraphTextView = TextView(context)
            paragraphTextView.text = HtmlCompat.fromHtml(paragraphText, HtmlCompat.FROM_HTML_MODE_LEGACY)
            paragraphTextView.setTextColor(ContextCompat.getColor(paragraphTextView.context, R.color.mm_text_color))
            paragraphTextView.textSize = 12f

            val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            layoutParams.topMargin = Util.dpToPx(16)
            paragraphView.addView(paragraphTextView, layoutParams)
        }
        // An AlertDialog built around the inflated view, shown at the end of this method.
        val mBottomSheetDialog =
            AlertDialog.Builder(context).setView(dialogView).create()

        // Any collapse change on the modal's header closes the modal, whatever its new state.
        headerView.onCollapseChanged = { _: Boolean ->
            dismissMMModal(mBottomSheetDialog)
        }
        closeBtn.setOnClickListener { dismissMMModal(mBottomSheetDialog) }

        // The footer link goes through DialogFactory.externalLinkDialogOpenDialog with a fixed URL
        // and logs the click.
        linkText.setOnClickListener {
            val url =
                "https://learning.insurer.example/content-library?selectedResources=Risk+Report"
            DialogFactory.externalLinkDialogOpenDialog(requireActivity(), url)
            EventUtil.mmInstituteLinkClick(url)
        }
        mBottomSheetDialog.show()
    }

    // Fetches mock NLP results from the mock API served on the current domain.
    private suspend fun doMockRemoteSearch(query: String, delayMillis: Long): NlpSearchBundle {
        // The mock service's base URL is the REST client's domain. A successful response is parsed
        // from the body, falling back to the error body; other status codes become exceptions that
        // the catch below turns into an error bundle, so this method returns rather than throws
        // for them.
        val domain = utdClient.utdRestClient.utdDomain
        val apiService = NlpMockApi.createWithBaseUrl(domain)
        try {
            val response = apiService.getMockResults(query, delayMillis, true)
            return if (response.isSuccessful) {
                // Fall back to the error body when the body cannot be read
                val responseBody = processMockResponseBody(response.body())
                 responseBody ?: processMockResponseBody(response.errorBody()) ?: throw UtdRuntimeException("Mock search response malformed")
            } else {
                // Handle the status code
                throw when (response.code()) {
                    // 401 needs a handshake, 403 is a failed login, 406 is a redirect, and any
                    // other failing code is a remote server error.
                    HttpURLConnection.HTTP_UNAUTHORIZED ->
                        UtdMustHandshakeException(
                            MessageBundleLocal(
                                LocalAppMessage.HANDSHAKE_REQUIRED
                            )
                        )
                    HttpURLConnection.HTTP_FORBIDDEN ->
                        UtdLoginFailedException(
                            MessageBundleLocal(
                                LocalAppMessage.INVALID_LOGIN
                            )
                        )
                    HttpURLConnection.HTTP_NOT_ACCEPTABLE ->
                        UtdRedirectException("Redirect exception")
                    else -> UtdRemoteServerException(
                        MessageBundleLocal(
                            LocalAppMessage.REMOTE_SERVER_ERROR
                        )
                    )
                }
            }
        } catch (e: Exception) {
            // Every caught exception, including those thrown above, becomes a bundle holding its
            // message; nlpSearchBundle is then non-null, so the AI row leaves its loading state.
            return NlpSearchBundle(e.message)
        }
    }

    /**
     * Runs a blocking request on the calling thread, which is the IO dispatcher when called from
     * searchNLP. The SEARCH_RESULTS asset is decoded with the device info into an NlpSearchBundle;
     * a missing asset or any failure becomes an error bundle.
     */
    private fun doRealRemoteSearch(query: String, fastSearchTimeout: Boolean): NlpSearchBundle {
        val nlpGetRequest =
            NlpGetRequest(query).also { it.setFastTimeout(fastSearchTimeout) }
        try {
            val response = utdClient.utdRestClient.performRequest(nlpGetRequest)
            // A response without the asset throws, and the catch turns that into a bundle with
            // this message.
            val searchResultsAsset = response.getAsset(AssetKey.SEARCH_RESULTS)
                ?: throw UtdRuntimeException("Search not available")
            return AssetTool.decodeObject(
                searchResultsAsset,
                utdClient.deviceInfo,
                NlpSearchBundle::class.java
            ) as NlpSearchBundle
        } catch (e: Exception) {
            return NlpSearchBundle(e.message)
        }
    }

    /**
     * Called only from searchNLP's IO coroutine; both paths return a bundle rather than throwing
     * for ordinary exceptions.
     */
    private suspend fun doRemoteSearch(query: String, fastSearchTimeout: Boolean): NlpSearchBundle {
        // Use the mock API only when both a forced error and a response delay are set
        return if (forcedError != null && responseDelayMs != null) {
            // Both values were just checked non-null, so the fallbacks do not apply.
            doMockRemoteSearch(forcedError ?: "", responseDelayMs ?: 0)
        } else {
            doRealRemoteSearch(query, fastSearchTimeout)
        }
    }

    /**
     * Counts whole 180 dp columns across the screen width. Example: 1080 px at density 2.625 is
     * about 411 dp, giving 2 columns; widths under 180 dp give 0.
     */
    private fun getColumnCount(): Int {
        val widthDp =
            context.resources.displayMetrics.widthPixels / context.resources.displayMetrics.density
        val col = (widthDp / 180).toInt()
        return col
    }

    private fun getRiskFactors(content: SearchBundle): List<String> {
        val riskFactorList: MutableList<String> = arrayListOf()
        // Only the first custom panel is read, and only when it is a MagMutualPanelBundle;
        // anything else gives an empty list.
        content.customSearchPanelResults?.firstOrNull()?.let {
            if (it is MagMutualPanelBundle) {
                it.data?.riskFactorResponseList?.forEach { riskFactor ->
                    val riskFactorStr = riskFactor.riskFactor
                    riskFactorList.add(riskFactorStr)
                }
            }
        }
        return riskFactorList
    }

    /**
     * Items with this subtype go through makeTopicSupplementalRequest in pushToItemInfo instead of
     * opening a topic.
     */
    private fun isDXY(itemInfo: ItemInfo): Boolean {
        return itemInfo.subtype == "drug_dxy_dosage_form"
    }

    /**
     * True only with an active, connected network; didFinishFailure uses it to choose the offline
     * message.
     */
    private fun isNetworkAvailable(): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetworkInfo = connectivityManager.activeNetworkInfo
        return activeNetworkInfo != null && activeNetworkInfo.isConnected
    }

    /**
     * Two independent logs: the search event for any engine except WF_LUCENE, then a CME record
     * timestamped now when CME is enabled and there is at least one result.
     */
    private fun logCmeSearch(request: SearchRequest, content: SearchBundle) {

        // Do not log searches of type WF_LUCENE
        if (content.searchEngine != SearchBundle.SearchEngine.WF_LUCENE) {
            utdClient.eventService.logEvent(content, request)
        }

        // Log the CME search only when CME is enabled and the results are non-empty
        val results = content.searchResults

        if(utdClient.devicePermission.isCmeEnabled && (results != null && results.size > 0)) {
            val cmeSearch = CmeSearch(System.currentTimeMillis(), request.eventFieldText)
            utdClient.cmeLogService.logCmeSearch(cmeSearch)
        }
    }

    /**
     * Logs the MM panel with the selected tab's title, "All" when the tab has no text, and the
     * panel's risk factor names.
     */
    private fun logMMSearchEvent(content: SearchBundle) {
        val tabPosition = searchTabLayout.selectedTabPosition
        val tabTitle = searchTabLayout.getTabAt(tabPosition)?.text?.toString()
        EventUtil.searchMagMutual(content.searchTerm, getRiskFactors(content), tabTitle ?: "All")
    }

    /**
     * Fetches the supplemental topic list for a DXY item. A table of contents with child topics
     * opens ViewTableOfContentsActivity; one without shows a no-results dialog. The callback
     * ignores failures.
     */
    private fun makeTopicSupplementalRequest(itemInfo: ItemInfo) {
        val requests = arrayOf(
            TopicSupplementalInfoListGetRequest(
                itemInfo
            )
        )
        val task = AsyncTaskGetQAPResult(activity)
        // messageProcessor is shared with runSearch, which sets this back to true, so whichever
        // task set it last decides the behaviour after an error.
        messageProcessor.setBackPressAfterError(false)
        task.messageProcessor = messageProcessor
        task.setHideProgress(false)
        task.addCallBack(object : AsyncMessageTaskCallBack {
            override fun didFinishFailure(event: AsyncMessageTaskEvent?) {}
            override fun didFinishSuccess(event: AsyncMessageTaskEvent?) {
                when (val result = event?.result) {
                    is TopicSupplementalResultSuccessEvent -> {
                        val tocInfo = result.tocInfo
                        if (tocInfo.isHasChildrenTopics) {
                            val intent =
                                ViewTableOfContentsActivity.createIntentWithBundle(activity, tocInfo)
                            startActivity(intent)
                        } else {
                            DialogFactory.createOkDialog(
                                activity,
                                R.string.error,
                                R.string.no_results_found
                            ).show()
                        }
                    }
                }
            }

            override fun didShowProgress(event: AsyncMessageTaskEvent?) {}

            override fun didStart(event: AsyncMessageTaskEvent?) {}
        })
        task.execute(*requests)
    }

    /**
     * Row taps use the default referrer; pathways panel links pass "panel_search_result".
     */
    private fun openRxTransitions(referredBy:String? = "search_result") {
        RxTransitionsUtil.displayRxTransitionsApp(activity,utdClient,referredBy)
    }

    /**
     * Reads the body as text, parses it as a JSON object and maps its data member onto
     * NlpSearchBundle. A null body, or a body whose data member is missing, gives null; invalid
     * JSON throws, which doMockRemoteSearch catches.
     */
    private fun processMockResponseBody(responseBody: ResponseBody?): NlpSearchBundle? {
        if (null != responseBody) {
            responseBody.string()?.let { nextResponse ->
                val response = Gson().fromJson(nextResponse, JsonObject::class.java)
                val dataJsonObj = response.getAsJsonObject("data")
                val searchResultsJson =
                    Gson().fromJson(dataJsonObj, NlpSearchBundle::class.java)
                return searchResultsJson
            }
        }
        return null
    }

    /**
     * Record a view event for a drug supplemental search result
     *
     * @param item the search result clicked.
     * @param source where the click came from, logged as the referrer.
     */
    private fun recordEvent(item: ItemInfo, source: String?) {
        val utdClient = UtdClient.getInstance() as UtdClientAndroid
        val eventService = utdClient.eventService
        // Only drug supplemental items are logged; other items leave no event even though
        // pushToItemInfo calls this for several kinds.
        if (LocalItemInfo.isDrugSupplementalData(item)) {
            val event = eventService.newEvent(EventType.PHARMALIST_VIEW)
            event.addEventField(EventField.TOPIC_ID, item.id)
            event.addEventField(EventField.TITLE, item.title)
            event.addEventField(EventField.CUSTOMER_REFERED_BY, source)
            event.addEventField(EventField.SEARCH_TERM, searchBundleLastSearch?.searchTerm)
            EventUtil.logEvent(event)
        }
    }

    /**
     * Reads the mock settings and decodes the request. Any request set earlier through
     * setSearchRequest is replaced by the one in the arguments.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = requireArguments()
        // Both keys are required; a single one leaves the real AI search in use.
        if (bundle.containsKey(kMockSearchRequestForcedError) && bundle.containsKey(kMockSearchRequestResponseDelayMs)) {
            forcedError = bundle.getString(kMockSearchRequestForcedError)
            responseDelayMs = bundle.getLong(kMockSearchRequestResponseDelayMs)
        }
        dataFromStart = JsonTool.fromJson(requireArguments().getString(kSearchRequest),
            SearchRequest::class.java)
        fullTextSearch = false

        utdQualtricsManager = QualtricsFeedback()

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        viewFrag = inflater.inflate(R.layout.fragment_search_results, container, false)
        return viewFrag
    }

    /**
     * Searches on every start unless a bundle is already loaded and its term equals the last term
     * saved in preferences, so returning to this screen keeps its results instead of searching
     * again.
     */
    override fun onStart() {
        super.onStart()
        if (searchBundleLastSearch != null) {
            val searchTerm: String = searchBundleLastSearch!!.searchTerm
            if (!searchTermChanged(searchTerm)) {
                return
            }
        }
        runSearch(fullTextSearch, null)
    }

    /**
     * Screen width can change the column count, which decides whether the graphics separator row
     * is needed.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        toggleGpArrowVisibility()
    }

    /**
     * Adds a divider decoration built from panelIndexes so panel rows get the decoration's
     * treatment; called once per search by the layout listener in didFinishSuccess.
     */
    fun onRecyclerViewLoaded() {
        val decoration = CustomDividerItemDecoration(
            panelIndexes, context, R.drawable.search_results_divider,
            resources.getDimensionPixelSize(R.dimen.search_result_margin),
            resources.getDimensionPixelSize(R.dimen.search_result_margin)
        )
        listSearchResults.addItemDecoration(decoration)
    }

    /**
     * Tab index 0 ALL, 1 ADULT, 2 PEDIATRIC, 3 PATIENT, matching setupTabs. Selecting fires the
     * tab listener, but segmentChange starts no search because the priority already matches
     * dataFromStart.
     */
    private fun setSearchPriorityTab(dataFromStart: SearchRequest) {
        when (dataFromStart.searchPriority) {
            SearchBundle.SearchPriority.ALL -> searchTabLayout.getTabAt(0)?.select()
            SearchBundle.SearchPriority.ADULT -> searchTabLayout.getTabAt(1)?.select()
            SearchBundle.SearchPriority.PEDIATRIC -> searchTabLayout.getTabAt(2)?.select()
            SearchBundle.SearchPriority.PATIENT -> searchTabLayout.getTabAt(3)?.select()
            else -> { /* Do nothing for remaining search priorities */ }
        }
    }

    /**
     * Reruns the search with source SCOPE_CHANGED after syncing the tab and clearing the
     * remembered rank.
     */
    private fun searchPriorityTabChanged(request: SearchRequest) {
        setSearchPriorityTab(request)
        clearSelectionState()
        runSearch(fullTextSearch, "SCOPE_CHANGED")
    }

    /**
     * With nothing saved the default "none" is compared, so any other term counts as changed.
     */
    private fun searchTermChanged(searchTerm: String): Boolean {
        return context.getSharedPreferences("UpToDate", 0).getString("LastSearchTerm", "none") != searchTerm
    }

    /**
     * Maps the tab to a priority, with position 0 or any unknown position giving ALL, and acts
     * only when it differs from the request's. A change updates dataFromStart, saves the priority
     * in Settings, reruns the search, empties the adapter and reports the change.
     */
    private fun segmentChange(tab: TabLayout.Tab) {
        // Ignore tab changes while a search is still running
        if (resultsTask != null && !resultsTask?.isComplete!!) {
            // The tap is dropped while the previous search task is still running.
            return
        }
        var priority = SearchBundle.SearchPriority.ALL
        when (tab.position) {
            1 -> priority = SearchBundle.SearchPriority.ADULT
            2 -> priority = SearchBundle.SearchPriority.PEDIATRIC
            3 -> priority = SearchBundle.SearchPriority.PATIENT
        }
        // Reselecting the current tab, or selecting it in code, ends here with no new search.
        if (priority != dataFromStart.searchPriority) {
            dataFromStart.searchPriority = priority
            Settings.getInstance().put(SearchBundle.SearchPriority::class.java.name, priority.name)
            searchPriorityTabChanged(dataFromStart)
            searchResultAdapter?.clear()
            FirebaseAnalyticEvents.reportGenericEvent("SEARCH", "PRIORITY", priority.toString())
        }
    }

    /**
     * Runs only with the NLP_SEARCH feature and the first tab selected. Clearing the bundle and
     * flag first makes the AI row show its spinner again. The coroutine runs on a new scope not
     * tied to the fragment; the row is kept on only when the returned list is non-empty.
     */
    private fun searchNLP() {
        if (utdClient.deviceInfo.isHasFeature(LocalAppFeature.FeatureCodeType.NLP_SEARCH)
            && searchTabLayout.selectedTabPosition == 0
        ) {
            nlpSearchBundle = null
            showNLPRow = false
            // Fetch NLP results in the background, then refresh the list on the main thread
            nlpSearchJob = CoroutineScope(Dispatchers.IO).launch {
                nlpSearchBundle = doRemoteSearch(dataFromStart.searchTerm, false)
                withContext(Dispatchers.Main) {
                    // An error bundle or empty list turns the row off; a row already in the
                    // adapter then binds as a non-AI row on refresh.
                    showNLPRow = nlpSearchBundle?.searchResults?.isNotEmpty() == true
                    searchResultAdapter?.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * Clears both tints, then tints only the chosen button green with SRC_ATOP; nothing is tinted
     * when that button has no drawable.
     */
    private fun resetFeedbackButtons(
        positiveFeedbackButton: ImageButton,
        negativeFeedbackButton: ImageButton,
        isPositive: Boolean
    ) {
        positiveFeedbackButton.colorFilter = null
        negativeFeedbackButton.colorFilter = null
        val button = if (isPositive) positiveFeedbackButton else negativeFeedbackButton
        button.drawable?.mutate()?.let {
            val greenFilter = PorterDuffColorFilter(
                resources.getColor(R.color.ai_feedback_green),
                PorterDuff.Mode.SRC_ATOP
            )
            button.colorFilter = greenFilter
        }
    }

    /**
     * Builds a survey URL from the direction, the AI results and the last search term and opens
     * it; without AI results nothing opens.
     */
    private fun sendFeedback(isPositive: Boolean) {
        val feedbackChoice = if (isPositive) "up" else "down"
        val searchResultsDisplayData = nlpSearchBundle?.searchResults
        val surveyUrl = searchResultsDisplayData?.let {
            utdQualtricsManager.buildSurveyUrl(
                feedbackChoice, searchResultsDisplayData, searchBundleLastSearch?.searchTerm ?: ""
            )
        }
        surveyUrl?.let {
            utdQualtricsManager.openFeedbackAsync(requireContext(), surveyUrl)
        }
    }

    /**
     * The AI row is shown only on the first tab; setData and getItemViewType both depend on this.
     */
    private fun shouldShowNlpRow(): Boolean = showNLPRow && searchTabLayout.selectedTabPosition == 0

    /**
     * The empty state shows only when asked and no system message is visible; with a visible
     * message the list and tabs stay shown even with zero results.
     */
    private fun showNoResultsMessage(show: Boolean) {
        if (show && messagesLayout.visibility != View.VISIBLE) {
            noSearchResults.show()
            searchTabLayout.hide()
            listSearchResults.hide()
        } else {
            listSearchResults.show()
            searchTabLayout.show()
            noSearchResults.hide()
        }
    }

    /**
     * Keeps the separator row directly after the graphics panel exactly when the panel has more
     * items than columns. Example: 5 items on 2 columns inserts it at the panel's index plus one;
     * 3 items on 4 columns removes it. The same bundle then goes back through setData, whose
     * placeholder checks skip rows already present.
     */
    private fun toggleGpArrowVisibility() {
        val data = searchResultAdapter?.getData()
        var index = data?.searchResults?.indexOfFirst { it.type == GRAPHICS_PANEL } ?: -1
        if (data != null && index != -1) {
            // A separator row follows the graphics panel when it holds more items than fit in one row
            if (data.searchResults[index].searchResultsSize > getColumnCount()) {
                // Checked first so repeated calls, such as on each configuration change, do not
                // add a second separator.
                if (!data.searchResults.contains(gp_sep_search_result)) {
                    data.searchResults?.add(++index, gp_sep_search_result)
                }
            } else {
                data.searchResults?.remove(gp_sep_search_result)
            }
            searchResultAdapter?.setData(data)
            searchResultAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * Binds the views later used by callbacks; setup runs last because it attaches the adapter and
     * tab listener that use these fields.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        searchTabLayout = view.findViewById(R.id.search_tab_layout)
        listSearchResults = view.findViewById(R.id.list_results)
        layoutOfflineContent = view.findViewById(R.id.offline_content_bar)
        viewOfflineSearchInfo = view.findViewById(R.id.info_button_offline_search)

        // Kept in a field while each panel row gets its own layout manager at bind time.
        linearLayoutManager = LinearLayoutManager(view.context)
        listSearchResults.layoutManager = linearLayoutManager
        // QAP rows are never kept in the recycled view pool
        listSearchResults.recycledViewPool.setMaxRecycledViews(kQAPRow, 0)

        multipleIBNWarning = view.findViewById(R.id.warning_multiple_records)
        warningIcon = view.findViewById(R.id.warning_icon)
        countryCodeTable = view.findViewById(R.id.country_code_table)
        messagesLayout = view.findViewById(R.id.messages_layout)
        noSearchResults = view.findViewById(R.id.no_search_results)
        // Tabs are added later by setupTabs, after the listener set up here is in place.
        setup()
    }

    /**
     * scrollListener keeps the listener added on the last bind so the next bind can remove it
     * before adding a new one.
     */
    class BQPViewHolder(view: View) : BaseViewHolder(view) {
        val tabLayout: TabLayout = view.findViewById(R.id.bqp_tab_layout)
        val title: TextView = view.findViewById(R.id.bqp_title_label)
        val leftArrow: ImageView = view.findViewById(R.id.left_chevron)
        val rightArrow: ImageView = view.findViewById(R.id.right_chevron)
        val bqpTranslate: TextView = view.findViewById(R.id.bqp_translate)
        var kppSubBqp: LinearLayout = view.findViewById(R.id.kpp_sub_bqp)
        var scrollListener: ViewTreeObserver.OnScrollChangedListener? = null
    }

    /**
     * The arrow is rotated to 270 when expanded and 90 when collapsed by arrowGPCall.
     */
    private class GPSeparatorViewHolder(view: View) : BaseViewHolder(view) {
        val arrow: ImageView = view.findViewById(R.id.gp_arrow)
    }

    private class GPViewHolder(view: View) : BaseViewHolder(view) {
        val titleLabel: TextView = view.findViewById(R.id.gp_title_label)
        val recyclerView: RecyclerView = view.findViewById(R.id.gp_recycler_view)
        val separator: View = view.findViewById(R.id.gp_sub_separator)
    }


    /**
     * Routes a tapped item, checked in order: drug interactions, pathways, DXY dosage forms, rx
     * transitions, and then any other item opens the topic view. index is the zero-based visible
     * rank; only the drug interaction, DXY and rx transition paths call recordEvent.
     */
    fun pushToItemInfo(itemInfo: ItemInfo, index: Int, source: String?) {
        if (LocalItemInfo.isDrugInteraction(itemInfo)) {
            recordEvent(itemInfo, source)
            // Requires the fragment's context to be an Activity; the cast fails otherwise.
            DrugInteractionsUtil.displayDrugInteractions(context as Activity, utdClient, null, dataFromStart.searchTerm)
        } else if (LocalItemInfo.isPathways(itemInfo)) {
            PathwaysInteractionsUtil.displayPathwaysTopic(context as Activity, utdClient, "${itemInfo.id}", "$index", dataFromStart.searchTerm, source, "")
        } else if (isDXY(itemInfo)) {
            recordEvent(itemInfo, source)
            makeTopicSupplementalRequest(itemInfo)
        } else if (itemInfo.type == "rx_transitions") {
            recordEvent(itemInfo, source)
            openRxTransitions(source)
        } else {
            // The rank string is one-based over the bundle's total, e.g. index 2 with 10 results
            // gives "3~10"; the total counts hidden results too.
            val intent = TopicViewIntentWrapper.newIntentForSearch(
                    context as Activity, TopicViewIntentDataObject(
                    source,
                    itemInfo.id,
                    "",
                    "",
                    dataFromStart.searchTerm,
                    "${index + 1}~${searchResultAdapter?.getData()?.searchResults?.size}",
                    itemInfo.languageCode,
                    "",
                    "",
                    "",
                    "",
                    ""
            )
            )
            // Marks the intent for the topic screen, with the referrer added only when a source is
            // given.
            intent.putExtra("IS_LOAD_FROM_INTENT", true)

            source?.let {
                intent.putExtra("referer", source)
            }
            startActivity(intent)
            // Slide transition applied right after starting the topic screen.
            AnimationMethods.slideAnimationToTheLeftFromTheRight(context as Activity)
        }
    }

    /**
     * Starts a search task for dataFromStart with the shared callback. After 100 ms it refreshes
     * the adapter, records the last result term and request in utdClient, syncs the tabs and
     * starts the AI search; if the search has not finished by then, the recorded term is the
     * previous bundle's.
     */
    fun runSearch(forceRemoteSearch: Boolean, source: String?) {
        resultsTask = AsyncTaskSearchResults(context)
        // An empty source keeps whatever source the request already had.
        if (!StringTool.isEmpty(source)) {
            dataFromStart.source = source
        }
        // Only ever set to true here; a request that once had pathways enabled keeps the flag.
        if (utdClient.isAnyPathwaysEnabled()) {
            dataFromStart.isIncludeICGPathways = true
        }
        // Failed searches go back from the screen; the QAP and supplemental requests set this to
        // false on the same shared processor.
        messageProcessor.setBackPressAfterError(true)
        resultsTask?.messageProcessor = messageProcessor
        resultsTask?.addCallBack(resultsTaskCallBack)
        resultsTask?.execute(dataFromStart)
        // Assigned after execute has already been called for this request.
        dataFromStart.isForceRemoteSearch = forceRemoteSearch
        Handler(Looper.getMainLooper()).postDelayed({
            searchResultAdapter?.notifyDataSetChanged()
            utdClient.setLastSearchResultText(resultsTaskCallBack.searchTerm?.searchTerm)
            utdClient.lastSearchRequest = dataFromStart
            updateTabs()
            searchNLP()
        }, 100)
    }

    /**
     * Replaced again by onCreate, which decodes the request from the arguments.
     */
    fun setSearchRequest(searchRequest: SearchRequest) {
        dataFromStart = searchRequest
    }

    /**
     * UCC users never get smart links; for others remote config decides.
     */
    fun setSmartLinks(current: SearchResult, recyclerView: RecyclerView) {
        if (utdClient.isUCCUser()) {
            return
        }

        val isSmartLinkAvailable = FirebaseRemoteConfigUtil.checkSmartLinkAvailability(
                context,
                utdClient
        )
        if (isSmartLinkAvailable) {
            addSmartLinks(current, recyclerView)
        }
    }

    /**
     * Registers the tab listener, adds the tabs 100 ms later, and creates and attaches the
     * adapter. Reselecting a tab is handled like selecting it.
     */
    fun setup() {
        searchTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
                onTabSelected(tab)
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.let {
                    segmentChange(tab)
                }
                tab?.let { TabUtil().setStyleForTab(context, tab, true) }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tab?.let {
                    TabUtil().setStyleForTab(context, tab, false)
                }
            }
        })

        // Deferred so the tabs are added after the view is set up; setupTabs only adds them when
        // none exist yet.
        handler.postDelayed({ setupTabs() }, 100)

        // Keeps up to 30 off-screen rows bound, so scrolling back to heavy panel rows rebinds them
        // less often.
        listSearchResults.setItemViewCacheSize(30)
        searchResultAdapter = SearchResultAdapter()
        listSearchResults.adapter = searchResultAdapter
        viewOfflineSearchInfo.setOnClickListener {
            startActivity(Intent(context, ActivityInfoOfflineSearch::class.java))
        }
    }


    /**
     * Opens a tapped result row. The rank counts the visible rows only, as the list does.
     */
    private fun onSearchResultClicked(searchResult: SearchResult) {
        // indexOf gives -1 when the result is not in the visible list, which pushToItemInfo turns
        // into rank "0~n"; 0 is used only when there is no bundle.
        val index = searchResultAdapter?.getData()?.searchResults?.filterNot { it.isHideInResults }?.indexOf(searchResult) ?: 0
        lastSelected = index
        pushToItemInfo(searchResult, index, TopicViewIntentWrapper.Source.search_result.name)
    }

    /**
     * Adds the four priority tabs once, in segmentChange's order and unselected (so adding them
     * starts no search), then selects the request's tab and styles them all.
     */
    private fun setupTabs() {
        if (searchTabLayout.tabCount == 0) {
            for (priority in arrayOf(SearchBundle.SearchPriority.ALL, SearchBundle.SearchPriority.ADULT,
                    SearchBundle.SearchPriority.PEDIATRIC, SearchBundle.SearchPriority.PATIENT)) {
                // The tag holds the priority; passing false adds the tab unselected, so adding it
                // starts no segmentChange.
                searchTabLayout.addTab(searchTabLayout.newTab().setText(priority.label).setTag(priority), false)
            }
        }
        // Picks the request's tab and styles all tabs once they exist.
        updateTabs()
    }

    /**
     * Selects the tab of the current request's priority, when it is not selected yet, and styles
     * every tab for its selected state.
     */
    private fun updateTabs() {
        // Same order as setupTabs and setSearchPriorityTab; priorities outside these four give -1
        // and leave the selection alone.
        val tabIndex = arrayOf(SearchBundle.SearchPriority.ALL, SearchBundle.SearchPriority.ADULT,
                SearchBundle.SearchPriority.PEDIATRIC, SearchBundle.SearchPriority.PATIENT).indexOf(dataFromStart.searchPriority)
        if (tabIndex != -1 && tabIndex < searchTabLayout.tabCount && searchTabLayout.selectedTabPosition != tabIndex) {
            setSearchPriorityTab(dataFromStart)
        }
        // Styled for their current state because a selection made in code may not have styled them
        // through the listener.
        for (i in 0 until searchTabLayout.tabCount) {
            searchTabLayout.getTabAt(i)?.let { TabUtil().setStyleForTab(context, it, it.isSelected) }
        }
    }

    /** Reports a search screen event to Firebase Analytics */
    private fun trackEvent(category: String, action: String) {
        FirebaseAnalyticEvents.reportGenericEvent(category, action, null)
    }

    /**
     * Swaps a result for its copy in another language. It takes the first available language
     * differing from the current one, finds the result with the same id and that language in
     * searchBundleLastSearch, shows it and hides the current one. That bundle is the one the
     * adapter shows, so flipping isHideInResults changes the visible list directly. Without such a
     * copy nothing changes.
     */
    fun toggleTranslateResult(searchResult: SearchResult) {
        val searchResultId = searchResult.id
        val availableLanguages = searchResult.availableLanguageCodeSet
        val potentialAvailableLanguage = availableLanguages.find {
            it.commonName != searchResult.languageCode
        }
        val newLanguageCode = potentialAvailableLanguage?.commonName

        val newSearchResult = searchBundleLastSearch?.searchResults?.find {
            it.id == searchResultId && it.languageCode == newLanguageCode
        }

        if (newSearchResult != null) {
            EventUtil.logClickTranslateSearchResultsPanelEvent()

            newSearchResult.isHideInResults = false
            searchResult.isHideInResults = true
            searchResultAdapter?.notifyDataSetChanged()
            // Tabs are restyled after the list refresh, as after the first search.
            handler.postDelayed({ setupTabs() }, 100)
        }
    }


    /**
     * Common base so onCreateViewHolder can return any row holder and onBindViewHolder can branch
     * on its type.
     */
    open class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view)

    open class RegularViewHolder(view: View) : BaseViewHolder(view) {

        internal val searchTitle: TextView = view.findViewById(R.id.search_result_title)
        internal val searchText: TextView = view.findViewById(R.id.search_result_text)
        internal val ibnSubText: TextView = view.findViewById(R.id.search_result_note_text)
        internal val resultSubtextWrapper: FlowLayout = view.findViewById(R.id.search_subtext_wrapper)
        internal val resultSubtextWrapperLinear: LinearLayout = view.findViewById(R.id.search_subtext_wrapper_linear)
        internal val searchRowImage: ImageView = view.findViewById(R.id.search_row_image)
        internal val smartLinksList: RecyclerView = view.findViewById(R.id.smartlinks_list)
        internal val searchResultWrapper: LinearLayout = view.findViewById(R.id.search_result_wrapper)

        /**
         * Button mode hides the snippet text; onBindViewHolder always turns it off for regular
         * rows.
         */
        fun setButtonMode(isButtonMode: Boolean) {
            if (isButtonMode) {
                searchText.visibility = View.GONE
            } else {
                searchText.visibility = View.VISIBLE
            }
        }
    }

    /**
     * The three merged-panel holders share NonDrugQAPViewHolder so
     * nonDrugQAPHandler.setPanelHeight can take any of them.
     */
    class LabIPanelViewHolder(view: View) : NonDrugQAPViewHolder(view) {
        override var panelList: RecyclerView = view.findViewById(R.id.labi_list)
        override var expandView: ImageView = view.findViewById(R.id.labi_arrow)
        override var blurLayout: View = view.findViewById(R.id.blur_layout)
    }

    class PathwaysPanelViewHolder(view: View) : NonDrugQAPViewHolder(view) {
        override var panelList: RecyclerView = view.findViewById(R.id.pathways_list)
        override var expandView: ImageView = view.findViewById(R.id.pathways_arrow)
        override var blurLayout: View = view.findViewById(R.id.blur_layout)
        var rxTransitionsLink: TextView = view.findViewById(R.id.rx_transition_link)
    }

    // Subclasses bind these panel views to their own layout ids.
    open class NonDrugQAPViewHolder(view: View) : BaseViewHolder(view) {
            open lateinit var panelList: RecyclerView
            open lateinit var expandView: ImageView
            open lateinit var blurLayout: View
    }

    /**
     * Filled by KPPSearchResultFormatter.formatKPP, which receives the whole holder.
     */
    class KPPViewHolder(view: View) : BaseViewHolder(view) {

        val titleLabel: TextView = view.findViewById(R.id.kpp_title_label)
        val recyclerView: RecyclerView = view.findViewById(R.id.kpp_recycler_view)
        val kppThumbnailImageView: ImageView = view.findViewById(R.id.kpp_thumbnail_imageview)
        val thumbnailTitle: TextView = view.findViewById(R.id.thumbnail_title)
        val thumbnailFrame: LinearLayout = view.findViewById(R.id.thumbnail_frame)
        val translateButton: TextView = view.findViewById(R.id.kpp_translate)
    }

    /**
     * Views for the AI row's three states (loading, results, none) plus show-more and thumbs
     * feedback.
     */
    class NLPViewHolder(view: View): BaseViewHolder(view) {

        val aiProgress: ProgressBar = view.findViewById(R.id.ai_progress)
        val aiFetchingResults: TextView = view.findViewById(R.id.ai_fetching_results)
        val aiNoResults: TextView = view.findViewById(R.id.no_ai_results)
        val aiResults: RecyclerView = view.findViewById(R.id.ai_results)
        val aiInfo: Button = view.findViewById(R.id.ai_info)
        val fadeView: View = view.findViewById(R.id.fade_view)
        val showMoreButton: Button = view.findViewById(R.id.show_more_button)
        val aiHeaderSubtext: TextView = view.findViewById(R.id.ai_header_subtext)
        val feedbackLayout: LinearLayout = view.findViewById(R.id.ai_feedback)
        val thumbsUpButton: ImageButton = view.findViewById(R.id.feedback_thumbs_up)
        val thumbsDownButton: ImageButton = view.findViewById(R.id.feedback_thumbs_down)
    }

    class PCUPanelViewHolder(view: View) : NonDrugQAPViewHolder(view) {
        override var panelList: RecyclerView = view.findViewById(R.id.pcu_list)
        override var expandView: ImageView = view.findViewById(R.id.pcu_arrow)
        override var blurLayout: View = view.findViewById(R.id.blur_layout)
    }

    /**
     * contentView receives one bulleted line per risk factor, added once per holder.
     */
    class MMViewHolder(view: View) : BaseViewHolder(view) {

        val headerView: MagMutualHeaderView = view.findViewById(R.id.mm_header)
        val contentView: LinearLayout = view.findViewById(R.id.mm_content)
    }

    private class RxTransitionsViewHolder(view: View) : BaseViewHolder(view) {
        val title: TextView = view.findViewById(R.id.search_result_tv)
    }

    private class GraphicalAnswersViewHolder(view: View) : BaseViewHolder(view) {
        val titleLabel: TextView = view.findViewById(R.id.ga_title_label)
        val imageView: ImageView = view.findViewById(R.id.ga_imageview)
        val gaFrame: LinearLayout = view.findViewById(R.id.ga_frame)
    }

    private class QAPViewHolder(view: View) : BaseViewHolder(view) {
        val titleLabel: TextView = view.findViewById(R.id.qap_title_label)
        val tabLayout: TabLayout = view.findViewById(R.id.qap_tab_layout)
        val subtitleLabel: TextView = view.findViewById(R.id.qap_subtitle_label)
        val recyclerView: RecyclerView = view.findViewById(R.id.qap_recycler_view)
        val expandView: ImageButton = view.findViewById(R.id.qap_expand_row_view)
        val loadingView: LinearLayout = view.findViewById(R.id.qap_loading_view)
    }

    /**
     * Inner, so each adapter keeps a reference to its fragment.
     */
    // General purpose search result adapter.
    inner class SearchResultAdapter : RecyclerView.Adapter<BaseViewHolder>() {
        /**
         * Latest supplemental QAP task started by makeQAPContentCall.
         */
        private var qapAsyncTask: AsyncTaskGetQAPContent? = null
        // We use this to determine on each bind which result type goes into the list.
        private var searchBundle: SearchBundle? = null
        private var hasSnippets: Boolean = false
        /**
         * Supplemental QAP content by contentId. makeQAPContentCall treats a present key as loaded
         * and shows it expanded; clear replaces the map for the next search.
         */
        var qapResponse: HashMap<String, QAPContent?> = HashMap()

        /**
         * Inflates one layout per view type; codes without a case, including kRegularRow, use
         * search_row.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
            val holder: BaseViewHolder = when (viewType) {
                kRxTransitionRow -> {
                    val view = LayoutInflater.from(parent.context).inflate(R.layout.search_result_single_row, parent, false)
                    RxTransitionsViewHolder(view)
                }
                kKPProw -> {
                    val view = LayoutInflater.from(parent.context).inflate(R.layout.search_kpp_row, parent, false)
                    KPPViewHolder(view)
                }
                kGARow -> {
                    val view = LayoutInflater.from(parent.context).inflate(R.layout.search_graphical_answers_row, parent, false)
                    GraphicalAnswersViewHolder(view)
                }
                kQAPRow -> {
                    val view = LayoutInflater.from(parent.context).inflate(R.layout.search_qap_row, parent, false)
                    QAPViewHolder(view)
                }
                kGPRow -> {
                    val view = LayoutInflater.from(parent.context).inflate(R.layout.search_graphic_panel_row, parent, false)
                    GPViewHolder(view)
                }
                kGPSepRow -> {
                    val view = LayoutInflater.from(parent.context).inflate(R.layout.graphics_panel_separator, parent, false)
                    GPSeparatorViewHolder(view)
                }
                kPathwaysRow -> {
                    val view = LayoutInflater.from(parent.context).inflate(R.layout.search_pathways_row, parent, false)
                    PathwaysPanelViewHolder(view)
                }
                kPCUPanelRow -> {
                    val view = LayoutInflater.from(parent.context).inflate(R.layout.search_pcu_panel_row, parent, false)
                    PCUPanelViewHolder(view)
                }
                kLabIPanelRow -> {
                    val view = LayoutInflater.from(parent.context).inflate(R.layout.search_labi_panel_row, parent, false)
                    LabIPanelViewHolder(view)
                }
                kBQPRow -> {
                    val view = LayoutInflater.from(parent.context).inflate(R.layout.search_bqp_row, parent, false)
                    BQPViewHolder(view)
                }
                kNLPRow -> {
                    val view = LayoutInflater.from(parent.context).inflate(R.layout.search_nlp_row, parent, false)
                    NLPViewHolder(view)
                }
                kMMRow -> {
                    val view = LayoutInflater.from(parent.context).inflate(R.layout.magmutual_access_panel, parent, false)
                    MMViewHolder(view)
                }
                else -> {
                    val view = LayoutInflater.from(parent.context).inflate(R.layout.search_row, parent, false)
                    RegularViewHolder(view)
                }
            }

            return holder
        }

        /**
         * Expanded gives the list new wrap-content FrameLayout params and hides the more button;
         * collapsed pins the height to loading_view_height and shows the button.
         */
        internal fun expandRecyclerView(view: RecyclerView, expanded: Boolean, button: ImageButton) {
            if (expanded) {
                view.layoutParams = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                button.hide()
            } else {
                // Changes the existing params in place, so the list must already have layout
                // params.
                view.layoutParams.height = resources.getDimension(R.dimen.loading_view_height).toInt()
                button.show()
            }
        }

        /**
         * ICG results never count, matching the bind code, which clears their snippets.
         */
        private fun hasSnippetsInResults(): Boolean {
            return searchBundle?.searchResults?.any {
                !"ICG".equals(it.type, ignoreCase = true) && !StringTool.isEmpty(it.snippet)
            } ?: false
        }

        /**
         * Three paths. Content without supplemental data expands with 4 items or fewer, with
         * showAll, or when a QAP is already expanded, so 6 items without showAll stay collapsed.
         * Supplemental content already in qapResponse shows expanded. Otherwise the list is
         * cleared, the loading view shown and the content fetched by contentId, with
         * QapContentCallback finishing the row.
         */
        fun makeQAPContentCall(content: QAPContent,
                                       titleView: TextView,
                                       subResultView: RecyclerView,
                                       showAll: Boolean,
                                       button: ImageButton,
                                       layout: LinearLayout
        ) {
            if (content.title != null) {
                titleView.text = Companion.cleanQapTitle(content.title)
                titleView.visibility = TextView.VISIBLE
            } else {
                titleView.text = null
                titleView.visibility = TextView.GONE
            }

            // An explicit isHasSupplementalQapContent wins; when it is null, a non-empty contentId
            // counts as supplemental content.
            val hasSupplementalQapContent = content.isHasSupplementalQapContent
                ?: !StringUtils.isEmpty(content.contentId)

            if (!hasSupplementalQapContent) {
                // Writes the shared flag, so one expanded QAP keeps later QAP rows expanded until
                // the next search.
                isQapExpanded = (Companion.numItems(content) <= 4 || showAll || isQapExpanded)
                updateSubResultRecyclerAdapter(content, subResultView, isQapExpanded, button)
                return
            }

            if (qapResponse.containsKey(content.contentId)) {
                isQapExpanded = true
                updateSubResultRecyclerAdapter(qapResponse[content.contentId],
                    subResultView, isQapExpanded, button)
            } else {
                // Show the loading view while the supplemental content is fetched
                updateSubResultRecyclerAdapter(null, subResultView, isQapExpanded, button)
                // Loading view shown and list hidden until the callback fills the row.
                layout.show()
                subResultView.hide()

                // A new task per call; qapAsyncTask keeps only the latest.
                qapAsyncTask = AsyncTaskGetQAPContent(activity)
                messageProcessor.setBackPressAfterError(false)
                qapAsyncTask?.setMessageProcessor(messageProcessor)
                qapAsyncTask?.addCallBack(QapContentCallback(this, layout,
                    subResultView, this@FragmentSearchResults, button))
                qapAsyncTask?.execute(SupplementalQapGetRequest(content.contentId))
            }
        }

        // Toggles the graphics panel between its first columnCount results and all of them
        private fun arrowGPCall(result: SearchResult, view: ImageView, recyclerView: RecyclerView) {
            var resultClick: List<SearchResult>? = null
            // Collapse cuts the adapter's list back to columnCount items; expand appends the items
            // after index columnCount. Example with 5 items and 2 columns: expand inserts 3 items
            // at positions 2 to 4 and rotates the arrow to 270, and collapse removes those 3 and
            // rotates it back to 90.
            view.setOnClickListener {
                val adapter = recyclerView.adapter as GPResultsAdapter
                val numberOfItems = adapter.itemCount

                // Expects the adapter to hold all items here and exactly columnCount items in the
                // other branch.
                if (gpArrowPressed) {
                    gpArrowPressed = false
                    (recyclerView.adapter as GPResultsAdapter).items.subList(columnCount, numberOfItems).clear()
                    (recyclerView.adapter as GPResultsAdapter).notifyItemRangeRemoved(
                        columnCount,
                        numberOfItems - columnCount)
                    view.rotation = 90f
                    EventUtil.logGPArrowClickEvent(result.id, "collapse")
                } else {
                    gpArrowPressed = true
                    resultClick = result.searchResults.asSequence().toList()
                    val mutableList01 =  resultClick?.subList(columnCount, resultClick!!.size)?.toMutableList()
                    (recyclerView.adapter as GPResultsAdapter).items.addAll(mutableList01!!)
                    (recyclerView.adapter as GPResultsAdapter).notifyItemRangeInserted(
                        columnCount,
                        resultClick!!.size - columnCount)
                    view.rotation = 270f
                    EventUtil.logGPArrowClickEvent(result.id, "expand")

                }
            }
        }

        /**
         * Lowers columnCount when there are fewer results than columns, e.g. 1 result on a
         * 2-column width sets it to 1 until the next GP bind recomputes it. The expanded state
         * shows every result; collapsed shows the first columnCount.
         */
        private fun graphicsPanelCall(result: SearchResult, view: RecyclerView, tag: String, label: String) {
            val resultClick = result.searchResults.asSequence().toList()
            if (resultClick.size < columnCount) {
                columnCount = resultClick.size
            }
            if (gpArrowPressed) {
                val adapter = GPResultsAdapter(context, ArrayList(resultClick), tag, label)
                view.adapter = adapter
            } else {
                val mutableList0 = resultClick.subList(0, columnCount).toMutableList()
                val adapter = GPResultsAdapter(context, mutableList0 as ArrayList<SearchResult>, tag, label)
                view.adapter = adapter
            }
        }

        /**
         * Uses only the first nested result: its title, its snippet as the image URL, and the last
         * path segment of its id as the graphic id, e.g. "a/b/123" gives "123". The bind code
         * calls this only when there is at least one nested result.
         */
        private fun graphicalAnswersCall(result: SearchResult, holder: GraphicalAnswersViewHolder, tag: String, label: String) {
            val gridResults = result.searchResults.asSequence().toList()
            val imageResult = gridResults.first()
            holder.titleLabel.text = imageResult.title
            val contentId = imageResult.id.substringAfterLast("/")
            setImg(holder, imageResult.snippet!!, contentId, tag, label)
        }

        /**
         * Glide loads the image without animation or hardware bitmaps; a tap opens the graphic
         * through processGraphicOrFigure on a new ViewGraphicActivity instance.
         */
        private fun setImg(
            holder: GraphicalAnswersViewHolder,
            imageUrl: String,
            graphicId: String,
            graphicTitle: String,
            graphicType: String
        ) {
            Glide.with(context)
                    .load(Uri.parse(imageUrl))
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .fitCenter()
                    .dontAnimate()
                    .disallowHardwareConfig()
                    .into(holder.imageView)
            holder.gaFrame.setOnClickListener {
                val viewGraphicActivity = ViewGraphicActivity()

                viewGraphicActivity.processGraphicOrFigure(
                        graphicId, null, "Graphic_Answer", context, graphicType, graphicTitle)
            }
        }

        /**
         * A null result removes the list's adapter, which makeQAPContentCall uses while loading.
         * Content with fewer than 3 items always expands, whatever the expanded flag says.
         */
        internal fun updateSubResultRecyclerAdapter(
            result: QAPContent?,
            rvSearchSubResults: RecyclerView,
            expanded: Boolean,
            btnMore: ImageButton
        ) {
            val subResultsAdapter: SearchSupplementalResultsAdapter?

            if (result != null) {
                subResultsAdapter =
                    SearchSupplementalResultsAdapter(
                        context,
                        result,
                        SearchResultClickListener(this@FragmentSearchResults))
            } else {
                subResultsAdapter = null
            }
            rvSearchSubResults.adapter = subResultsAdapter
            var expand = expanded
            // Few sub results are always shown expanded
            if (result != null && numItems(result) < 3) {
                expand = true
            }
            expandRecyclerView(rvSearchSubResults, expand, btnMore)
        }

        /**
         * Empties the list and the supplemental cache; segmentChange calls it right after starting
         * the new search.
         */
        fun clear() {
            this.searchBundle = null
            qapResponse = HashMap()
            notifyDataSetChanged()
        }

        /**
         * Inserts placeholder rows into the bundle's own list before storing it: an NLP row at
         * index 0 when the AI row should show, and a MAG_MUTUAL row when the first custom panel
         * reports success, at index 1 after an NLP row or 0 otherwise. Each insert is skipped when
         * that type is present, so repeated calls with the same bundle add no duplicates and log
         * the MM panel once.
         */
        fun setData(searchBundle: SearchBundle) {

            var shouldShowNlp = shouldShowNlpRow()

            var indexToInsertMMResultsPanel = 0

            if (shouldShowNlp) {
                indexToInsertMMResultsPanel = 1
                if (searchBundle.searchResults.none { it.type == "NLP" }) {
                    searchBundle.searchResults.add(0, SearchResult(null, "NLP", null, null, null))
                }
            }

            // A custom panel result whose status is anything but "success" adds no MM row.
            if (!searchBundle.customSearchPanelResults.isNullOrEmpty() &&
                    (searchBundle.customSearchPanelResults.first()?.status ?: "") == "success") {
                // Early return stores the bundle without logging the MM search again.
                if (searchBundle.searchResults.any { it.type == "MAG_MUTUAL" }) {
                    this.searchBundle = searchBundle
                    hasSnippets = hasSnippetsInResults()
                    return
                }
                searchBundle.searchResults
                        .add(
                                indexToInsertMMResultsPanel,
                                SearchResult(null, "MAG_MUTUAL", null, null, null)
                        )
                logMMSearchEvent(searchBundle)
            }

            this.searchBundle = searchBundle
            hasSnippets = hasSnippetsInResults()
        }

        fun getData(): SearchBundle? {
            return searchBundle
        }

        /**
         * Maps the visible result to a view type, testing in order; merged NonDrugQAPSearchResult
         * groups are matched before the qapContents check. As a side effect KPP, GA, QAP and BQP
         * positions are appended to panelIndexes on every call.
         */
        override fun getItemViewType(position: Int): Int {
            // Indexes the filtered list, matching getItemCount and onBindViewHolder; a null bundle
            // throws here, but getItemCount returns 0 then.
            val item = searchBundle!!.searchResults.filter {!it.isHideInResults}[position]

            return if ("NLP" == item.type && shouldShowNlpRow())
                kNLPRow
            else if (item.type == "MAG_MUTUAL")
                kMMRow
            else if (null != item.type && item.type == "KPP") {
                panelIndexes.add(position)
                kKPProw
            } else if (null != item.type && item.type == "GA") {
                panelIndexes.add(position)
                kGARow
            } else if (item is NonDrugQAPSearchResult) {
                // Any merged type other than PATHWAYS and LABI becomes a PCU row.
                val nonDrugQAPType = item.nonDrugQAPType

                if (nonDrugQAPType == PATHWAYS)
                    kPathwaysRow
                else if (nonDrugQAPType == LABI)
                    kLabIPanelRow
                else
                    kPCUPanelRow
            } else if (null != item.qapContents && item.qapContents!!.size > 0) {
                panelIndexes.add(position)
                kQAPRow
            } else if (null != item.type && item.type == GRAPHICS_PANEL) {
                kGPRow
            } else if (null != item.type && item.type == GRAPHICS_PANEL_SEPARATOR) {
                kGPSepRow
            } else if (null != item.type && item.type == "BQP") {
                panelIndexes.add(position)
                kBQPRow
            } else if (null != item.type && item.type == "rx_transitions") {
                kRxTransitionRow
            } else
                kRegularRow
        }

        private fun setSearchBundle(searchResult: SearchBundle?) {
            searchBundle = searchResult
        }

        /**
         * Counts only results not flagged isHideInResults, so the count follows
         * toggleTranslateResult's swaps.
         */
        override fun getItemCount(): Int {
            var listItemCount = 0
            // If we have a bundle
            searchBundle?.searchResults?.let {
                // Lets count how many results should go in the search result list
                for (currentSearchResult in it) {
                    if (currentSearchResult.isHideInResults) {
                        // If we're supposed to hide this result, lets not count it
                    } else {
                        listItemCount++
                    }
                }
            }
            return listItemCount
        }

        /**
         * Takes the result at this position in the visible list, then binds by holder type.
         * Branches reset what a recycled holder of the same type still carries, such as child
         * views, tabs, listeners and visibility.
         */
        override fun onBindViewHolder(holder: BaseViewHolder, @SuppressLint("RecyclerView") position: Int) {

            var searchResult: SearchResult? = null
            if (searchBundle!!.searchResults.size > 0) {
                // Lets grab the search result for this row of the list
                searchResult = searchBundle!!.searchResults.filterNot {
                    it.isHideInResults
                }[position]
            }

            if (holder is RegularViewHolder) {
                holder.itemView.setBackgroundResource(R.drawable.row_background_selector)
                holder.setButtonMode(false)
                if (searchBundle!!.searchResults.size == 0 && position == 0) {
                    holder.searchText.text = context.getString(R.string.no_results_found)
                    return
                } else {
                    // Cleared on every bind because a recycled holder still has the previous row's
                    // link and snippet views.
                    holder.resultSubtextWrapper.visibility = View.GONE
                    holder.resultSubtextWrapperLinear.visibility = View.GONE
                    holder.resultSubtextWrapper.removeAllViews()
                    holder.resultSubtextWrapperLinear.removeAllViews()

                    if (position < searchBundle!!.searchResults.size) {
                        val res = searchResult!!
                        val stringExtra = res.title
                        // notes are shown as compact HTML above the title; empty notes hide the
                        // view.
                        var searchTitle=  (searchResult as SearchResult).notes
                        if (searchTitle!=null && searchTitle.isNotEmpty()) {
                            holder.ibnSubText.visibility = View.VISIBLE
                            holder.ibnSubText.text = HtmlCompat.fromHtml(
                                searchTitle!!,
                                HtmlCompat.FROM_HTML_MODE_COMPACT
                            )
                        } else {
                            holder.ibnSubText.visibility = View.GONE
                        }

                        holder.searchText.text = HtmlCompat.fromHtml(
                            stringExtra,
                            HtmlCompat.FROM_HTML_MODE_COMPACT
                        )


                        // Lab topics show an icon and hide the title line. Pathways show an icon
                        // and prefix the pathways label, unless customizedBy is set, which then
                        // shows above and leaves the plain title; this replaces the HTML text set
                        // above with plain text. Others hide both and get 10 dp padding.
                        when {
                            LocalItemInfo.isLabITopic(searchResult as ItemInfo) -> {
                                holder.searchRowImage.setBackground(
                                    ResourcesCompat.getDrawable(
                                        context.resources,
                                        R.drawable.ic_lab_interpretation, null
                                    )
                                )
                                holder.searchRowImage.visibility = View.VISIBLE
                                holder.searchTitle.visibility = View.GONE
                            }
                            LocalItemInfo.isPathways(searchResult as ItemInfo) -> {
                                var title = context.getString(R.string.pathways) + ": "
                                holder.searchRowImage.setBackground(
                                    ResourcesCompat.getDrawable(
                                        context.resources,
                                        R.drawable.ic_pathways, null
                                    )
                                )
                                holder.searchRowImage.visibility = View.VISIBLE
                                if ((searchResult as SearchResult).customizedBy != null && !(searchResult as SearchResult).customizedBy.isNullOrBlank()) {
                                    holder.searchTitle.text = (searchResult as SearchResult).customizedBy
                                    holder.searchTitle.visibility = View.VISIBLE
                                    title = ""
                                }
                                title += stringExtra
                                holder.searchText.text = title
                            }
                        else -> {
                                holder.searchRowImage.visibility = View.GONE
                                holder.searchTitle.visibility = View.GONE
                                val dp10 = Utils.convertDpToPixels(10,context)
                                holder.searchResultWrapper.setPadding(dp10, dp10, 0, dp10)
                            }
                        }

                        // Clears the snippet on the model itself, so later binds and
                        // hasSnippetsInResults also see it empty.
                        if ("ICG".equals(res.type, ignoreCase = true)) {
                            res.snippet = null
                        }

                        // Nested results render as links under the row. A drug landing page puts
                        // one clickable view per word of each result's label (or title) into the
                        // flow layout, with "  |  " between results; a formulation page puts one
                        // clickable line per result into the linear layout. Other page types set
                        // no container visible but still add link views.
                        if (res.isNestedResults) {
                            val isDrugLandingPage =
                                "DRUG_LANDING_PAGE" == res.pageType
                            val isFormulationPage =
                                "FORMULATION_PAGE" == res.pageType
                            if (isDrugLandingPage) {
                                holder.resultSubtextWrapper.visibility = View.VISIBLE
                            } else if (isFormulationPage) {
                                holder.resultSubtextWrapperLinear.visibility = View.VISIBLE
                            }
                            holder.itemView.setBackgroundResource(0)
                            val iter: Iterator<SearchResult> =res.searchResults.iterator()
                            while (iter.hasNext()) {
                                val item  = iter.next()
                                var displaySearchResult =item.label
                                if (StringTool.isEmpty(displaySearchResult)) {
                                    displaySearchResult = item.title
                                }
                                if (isDrugLandingPage) {
                                    // e.g. "Adult dosing" followed by another result yields views
                                    // "Adult ", "dosing" and "  |  ", each word opening the same
                                    // link.
                                    val tokens: Array<String> =
                                        displaySearchResult!!.split(" ".toRegex()).dropLastWhile { it.isEmpty() }
                                            .toTypedArray()
                                    for (j in tokens.indices) {
                                        val linkText = TextView(context)
                                        if (j < tokens.size - 1) {
                                            linkText.text = tokens[j] + " "
                                        } else {
                                            linkText.text = tokens[j]
                                        }
                                        linkText.alpha = 1f
                                        linkText.layoutParams = LinearLayout.LayoutParams(
                                            LinearLayout.LayoutParams.WRAP_CONTENT,
                                            LinearLayout.LayoutParams.WRAP_CONTENT
                                        )
                                        linkText.setSingleLine(false)
                                        linkText.setTextColor(
                                            ContextCompat.getColor(
                                                context,
                                                R.color.link_label_color
                                            )
                                        )
                                        linkText.setMaxLines(10)
                                        linkText.setOnClickListener{
                                            var link = StringTool.injectParamForSearchLinks(
                                                item.url,
                                                context
                                            )
                                            Utils.openLink(
                                                link,
                                                activity as Activity,
                                                null
                                            )
                                        }
                                        holder.resultSubtextWrapper.addView(linkText)
                                    }
                                    if( iter.hasNext()){
                                        val linkText = TextView(context)
                                        linkText.text = "  |  "
                                        linkText.alpha = 1f
                                        linkText.layoutParams = LinearLayout.LayoutParams(
                                            LinearLayout.LayoutParams.WRAP_CONTENT,
                                            LinearLayout.LayoutParams.WRAP_CONTENT
                                        )
                                        holder.resultSubtextWrapper.addView(linkText)
                                    }
                                } else if (isFormulationPage) {
                                    val linkText = TextView(context)
                                    linkText.text = displaySearchResult
                                    linkText.alpha = 1f
                                    val llParams = LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.WRAP_CONTENT,
                                        LinearLayout.LayoutParams.WRAP_CONTENT
                                    )
                                    // Margins are in pixels: 25 on the left, and 60 below every
                                    // line except the last.
                                    llParams.setMargins(25, 0, 0, if (iter.hasNext()) 60 else 0 );
                                    linkText.layoutParams = llParams
                                    linkText.setSingleLine(false)
                                    linkText.setTextColor(
                                        ContextCompat.getColor(
                                            context,
                                            R.color.link_label_color
                                        )
                                    )
                                    linkText.setMaxLines(10)
                                    linkText.setOnClickListener{
                                        var link = StringTool.injectParamForSearchLinks(
                                            item.url,
                                            context
                                        )
                                        Utils.openLink(
                                            link,
                                            activity as Activity,
                                            null
                                        )
                                    }
                                    holder.resultSubtextWrapperLinear.addView(linkText)
                                }
                            }
                        } else if (!StringTool.isEmpty((searchResult as SearchResult).snippet)) {
                            // Snippets are recoloured around their <b> tags: in dark mode grey
                            // text with lighter bold terms, in light mode black bold terms over
                            // the gray_level_6 base. Example in light mode: "a <b>b</b>" becomes
                            // "a <font color='black'><b>b</b></font>".
                            holder.resultSubtextWrapper.visibility = View.VISIBLE
                            val textView = TextView(context)
                            textView.layoutParams = LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT
                            )
                            // For dark and light mode we just need to change the font color to be appropriate.
                            val theSnippet = res.snippet
                            val theColorSnippet =
                                if (OSSupportUtil.isDarkModeEnabled(resources)) "<font color=\"#888888\">$theSnippet</font>".replace(
                                    "<b>",
                                    "</font><font color='#CCCCCC'><b>"
                                ).replace(
                                    "</b>",
                                    "</b></font><font color=\"#888888\">"
                                ) else theSnippet!!.replace(
                                    "<b>",
                                    "<font color='black'><b>"
                                ).replace(
                                    "</b>",
                                    "</b></font>"
                                )
                            // Render the bolded search terms as HTML.
                            textView.text = HtmlCompat.fromHtml(
                                theColorSnippet,
                                HtmlCompat.FROM_HTML_MODE_COMPACT
                            )
                            textView.setTextColor(
                                ContextCompat.getColor(
                                    context,
                                    R.color.gray_level_6
                                )
                            )
                            textView.setTextSize(
                                TypedValue.COMPLEX_UNIT_SP,
                                13f
                            )
                            holder.resultSubtextWrapper.addView(textView)
                        }
                        // Smart links are set for every listed result that reaches this point, not
                        // only nested ones.
                        setSmartLinks((searchResult as SearchResult), holder.smartLinksList)
                    }

                    // Position is captured at bind time and stored one-based after the click is
                    // handled.
                    holder.itemView.setOnClickListener {
                        onSearchResultClicked(searchResult as SearchResult)
                        // track the clicked position
                        search_result_position = position.plus(1).toString()
                    }
                }
            } else if (holder is RxTransitionsViewHolder) {
                // Add icon
                holder.title.setCompoundDrawablesWithIntrinsicBounds(
                    ContextCompat.getDrawable(
                        holder.title.context,
                        R.drawable.ic_rx_transitions
                    ), null, null, null
                )
                // Icon padding in pixels; the row opens rx transitions with the default referrer.
                holder.title.compoundDrawablePadding = 16
                holder.title.text = searchResult?.title
                holder.itemView.setOnClickListener {
                    trackEvent("search", "rx-transitions-qap-click");
                    openRxTransitions()
                }
            } else if (holder is LabIPanelViewHolder) {
                val labIPanelList = holder.panelList
                if (searchResult is NonDrugQAPSearchResult) {
                    val labIPanel = searchResult.nonDrugQAPSearchResults
                    labIPanelList.layoutManager = LinearLayoutManager(context)

                    val divider = MaterialDividerItemDecoration(context, LinearLayoutManager.VERTICAL)
                    divider.setDividerColor(ContextCompat.getColor(context, R.color.search_result_row_divider))
                    divider.isLastItemDecorated = false
                    labIPanelList.addItemDecoration(divider)
                    // One-based row number, passed alongside the zero-based position.
                    val resultPosition = (position + 1).toString()
                    labIPanelList.adapter = LabIPanelAdapter(position, resultPosition, context, this@FragmentSearchResults, labIPanel as ArrayList<SearchResult>)
                    // Height is set only after a search has created the handler.
                    if (this@FragmentSearchResults::nonDrugQAPHandler.isInitialized)
                        nonDrugQAPHandler.setPanelHeight(holder)
                }
            }  else if (holder is PCUPanelViewHolder) {
                val pcuPanelList = holder.panelList
                if (searchResult is NonDrugQAPSearchResult) {
                    // Only the first grouped result's QAP contents are listed.
                    val qapContent = searchResult.nonDrugQAPSearchResults.first().qapContents

                    val linearLayoutManager = LinearLayoutManager(context)
                    val divider = MaterialDividerItemDecoration(context, LinearLayoutManager.VERTICAL)
                    divider.setDividerColor(ContextCompat.getColor(context, R.color.search_result_row_divider))
                    divider.isLastItemDecorated = false
                    pcuPanelList.addItemDecoration(divider)
                    pcuPanelList.layoutManager =
                        linearLayoutManager
                    pcuPanelList.adapter = PCUPanelAdapter(context, this@FragmentSearchResults, qapContent as ArrayList<QAPContent>)
                    if (this@FragmentSearchResults::nonDrugQAPHandler.isInitialized)
                        nonDrugQAPHandler.setPanelHeight(holder)
                }
            } else if (holder is PathwaysPanelViewHolder) {
                val pathwaysList = holder.panelList
                if (searchResult is NonDrugQAPSearchResult) {
                    val pathways = searchResult.nonDrugQAPSearchResults
                    pathwaysList.layoutManager = LinearLayoutManager(context)
                    pathwaysList.adapter = PathwaysAdapter(context, this@FragmentSearchResults, pathways as ArrayList<SearchResult>)
                    if (this@FragmentSearchResults::nonDrugQAPHandler.isInitialized)
                        nonDrugQAPHandler.setPanelHeight(holder)
                }
                // Only show rx transitions link if it is enabled
                if (utdClient.isRxTransitionsEnabled) {
                    // Pathways rows get the rx transitions link with the panel referrer only when
                    // the feature is on.
                    holder.rxTransitionsLink.show()
                    holder.rxTransitionsLink.setOnClickListener { openRxTransitions("panel_search_result") }
                } else {
                    holder.rxTransitionsLink.hide()
                }
            } else if(holder is BQPViewHolder) {
                // Records "row~total" under "bqp" in the activity's rankingInfoList, e.g. row 2 of
                // 15 gives "2~15", with the total counting hidden results. A new formatter is
                // built on every bind and stored in the field; the !! and cast require the
                // fragment to be attached to a SearchResultsActivity.
                searchResult ?: return
                if (activity is SearchResultsActivity) {
                    val searchPosition = (position + 1).toString() + "~" + searchBundle!!.searchResults.size.toString()
                    (activity as SearchResultsActivity?)!!.rankingInfoList["bqp"] = SearchResultInfo(
                        (position + 1).toString(), searchPosition)
                }
                holder.title.text = (searchResult as SearchResult).title
                holder.bqpTranslate.conditionalVisibilityToggle((searchResult as SearchResult).availableLanguageCodeSet != null && (searchResult as SearchResult).availableLanguageCodeSet.size > 1)
                holder.bqpTranslate.setOnClickListener {
                    toggleTranslateResult(searchResult as SearchResult)
                }
                val bqpTabs = holder.tabLayout
                // Listeners are cleared before a new one is added so rebinds do not stack tab
                // listeners.
                bqpTabs.clearOnTabSelectedListeners()
                val theActivity = activity
                bqpSearchResultFormatter = theActivity?.let {
                    (it as SearchResultsActivity).bqpVersion =  (searchResult as SearchResult).contentVersion
                    it.panelId =  (searchResult as SearchResult).id
                    BQPSearchResultFormatter(it, this@FragmentSearchResults, searchResult as SearchResult, holder.kppSubBqp, selectedTabPosition, bqpExpandStateList)
                }!!

                val selectedTabs = bqpSearchResultFormatter.setupTabs(bqpTabs)

                bqpTabs.addOnTabSelectedListener(BqpTabSelectedListener(this@FragmentSearchResults, bqpTabs, selectedTabs))

                // Swaps out the previous bind's scroll listener so only one updates the arrows.
                holder.scrollListener?.let { bqpTabs.viewTreeObserver.removeOnScrollChangedListener(it) }
                val scrollListener = ViewTreeObserver.OnScrollChangedListener {
                    bqpSearchResultFormatter.setArrowVisibility(holder)
                }
                holder.scrollListener = scrollListener
                bqpTabs.viewTreeObserver.addOnScrollChangedListener(scrollListener)
            } else if (holder is KPPViewHolder) {
                val kppList: RecyclerView = holder.recyclerView
                kppList.layoutManager = LinearLayoutManager(context)
                // Key point rows bind only with nested results; they record rank under "kpp" and
                // the panel id in the activity, then format with the shared expand state.
                if (searchResult != null) {
                (searchResult as SearchResult).searchResultsSize.takeIf { it > 0 } ?.let {
                    if (activity is SearchResultsActivity) {
                        (activity as SearchResultsActivity?)!!.panelId =  (searchResult as SearchResult).id
                            val searchPosition = position.plus(1).toString() + "~" + searchBundle!!.searchResults.size.toString()
                            (activity as SearchResultsActivity?)!!.rankingInfoList["kpp"] = SearchResultInfo(
                                position.plus(1).toString(), searchPosition)

                    }

                    val kppsearchResultFormatter = KPPSearchResultFormatter()
                    kppsearchResultFormatter.formatKPP(holder, searchResult as SearchResult, kppExpandedStateList, this@FragmentSearchResults, context)
                }
              }

            } else if (holder is GraphicalAnswersViewHolder) {
                if (searchResult != null) {
                    // Skipped when there are no nested results, since graphicalAnswersCall reads
                    // the first one.
                    if ((searchResult as SearchResult).searchResultsSize > 0) {
                        graphicalAnswersCall(searchResult as SearchResult, 
                            holder,
                            (position + 1).toString(),
                            (searchResult as SearchResult).meta.searchRank.toString()
                        )
                    }
                }
            } else  if (holder is GPViewHolder) {
                val title = holder.titleLabel
                val recyclerView: RecyclerView = holder.recyclerView
                // Recomputed on every bind so the grid follows the current width.
                columnCount = getColumnCount()
                recyclerView.layoutManager = GridLayoutManager(context, columnCount)

                if (searchResult != null) {
                    (searchResult as SearchResult).searchResultsSize.takeIf { it > 0 } ?.let {
                        // The inner separator shows when every item fits one row; otherwise the
                        // separate separator row from toggleGpArrowVisibility carries the expand
                        // arrow.
                        if ((searchResult as SearchResult).searchResultsSize <= columnCount) {
                            holder.separator.visibility = View.VISIBLE
                        } else {
                            holder.separator.visibility = View.GONE
                        }
                        title.text = (searchResult as SearchResult).title
                        graphicsPanelCall(searchResult as SearchResult, recyclerView, 
                            (searchResult as SearchResult).meta.searchRank.toString(),
                            (position + 1).toString()
                        )
                    }
                }
            } else  if (holder is GPSeparatorViewHolder) {
                // findViewById returns the first gp_recycler_view in the fragment's view, and the
                // loop takes the first GRAPHICS_PANEL result, so the arrow is wired for one
                // graphics panel and only when both are found.
                val recyclerView : RecyclerView? = view?.findViewById(R.id.gp_recycler_view)
                val adapter = listSearchResults.adapter as SearchResultAdapter
                val searchBundle: SearchBundle? = adapter.searchBundle
                var selectedSearchResult : SearchResult? = null
                val bundleResults = searchBundle?.searchResults
                if (bundleResults != null) {
                    val iterator = bundleResults.iterator()
                    while (iterator.hasNext()) {
                        val searchResult = iterator.next()
                        if (searchResult.getType() == GRAPHICS_PANEL) {
                            selectedSearchResult = searchResult
                            break
                        }
                    }
                }

                if (recyclerView != null) {
                    selectedSearchResult?.let { it1 ->
                        arrowGPCall(it1, holder.arrow, recyclerView)
                    }
                }


            } else  if (holder is QAPViewHolder) {
                    val title = holder.titleLabel
                    var tabLayout = holder.tabLayout
                    val subtitle = holder.subtitleLabel
                    val recyclerView: RecyclerView = holder.recyclerView
                    // A divider and an expand listener are attached on every bind.
                    val divider = DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL)
                    val drawable: Drawable? = ContextCompat.getDrawable(requireContext(), R.drawable.search_results_divider)
                    divider.setDrawable(drawable!!)
                    recyclerView.addItemDecoration(divider)
                    val expandView = holder.expandView
                    val loadingView = holder.loadingView
                    expandView.setOnClickListener(QapExpandClickListener(loadingView, this@FragmentSearchResults, this, recyclerView, expandView))
                    recyclerView.layoutManager = LinearLayoutManager(context)
                    // Only drug_formulary panels get a subtitle.
                    var subtitleStr : String? = if ("drug_formulary" == searchResult?.panelType) context.getString(R.string.qap_drug_formulary_subtitle) else null
                    // Show or hide the subtitle.
                    // only show subtitle if the panel type requires a message.
                    if (StringUtils.isEmpty(subtitleStr)) {
                        subtitle.visibility = View.GONE
                    } else {
                        subtitle.text = subtitleStr
                        subtitle.visibility = View.VISIBLE
                    }

                    val qapContent = searchResult?.qapContents
                    var rxTransitionsResult : SearchResult? = null
                    // Requires the QAP result to have a nested list; the last rx_transitions item
                    // in it is kept.
                    for (result in searchResult?.searchResults!!) {
                        if (result.type == "rx_transitions") {
                            rxTransitionsResult = result
                        }
                    }

                    if (qapContent != null && qapContent.isNotEmpty()) {
                        val content = qapContent[0]
                        // The contains check keeps rebinds from appending the rx transitions
                        // section to the first content more than once.
                        if (rxTransitionsResult != null && content.sections.none { it.items.contains(rxTransitionsResult) }) {
                            content.sections.add(QAPSection(resources.getString(R.string.rx_transitions), "rx_transitions", listOf(rxTransitionsResult)))
                        }

                        // Tabs are rebuilt from scratch per bind, one per QAP content, with the
                        // content as tag.
                        tabLayout.clearOnTabSelectedListeners()
                        tabLayout.removeAllTabs()
                        // The tab strip shows only when at least one content has a label.
                        var multipleTabs = false
                        for (qc in qapContent) {
                            if (!StringUtils.isEmpty(qc.contentLabel)) {
                                multipleTabs = true
                            }

                            tabLayout.addTab(tabLayout.newTab().setText(qc.contentLabel).setTag(qc))
                        }

                        // If there aren't any tab components don't bother showing it
                        if (multipleTabs) {
                            tabLayout.visibility = View.VISIBLE
                        } else {
                            tabLayout.visibility = View.GONE
                        }

                        tabLayout.addOnTabSelectedListener(QapTabSelectedListener(this, title, recyclerView, expandView, loadingView))

                        // Always shows the first content, with showAll false; the tab listener
                        // handles switching.
                        makeQAPContentCall(content!!, title, recyclerView, false, expandView, loadingView)
                    }

                // This is how the ai (nlp) search result row looks
            } else if (holder is NLPViewHolder) {
                val aiProgress: ProgressBar = holder.aiProgress
                val aiFetchingResults: TextView = holder.aiFetchingResults
                val aiNoResults: TextView = holder.aiNoResults
                val aiResults: RecyclerView = holder.aiResults
                val fadeView: View = holder.fadeView
                val showMoreButton: Button = holder.showMoreButton
                val nlpReportTextView: TextView = holder.aiHeaderSubtext
                val feedbackLayout: LinearLayout = holder.feedbackLayout
                val thumbsUpButton: ImageButton =holder.thumbsUpButton
                val thumbsDownButton: ImageButton = holder.thumbsDownButton
                // Each thumb toggles itself, clears the other and always sends feedback, even when
                // the tap deselects it.
                thumbsUpButton.setOnClickListener {
                    thumbsUpButton.isSelected = !thumbsUpButton.isSelected
                    thumbsDownButton.isSelected  =false
                    sendFeedback(true)
                    FA.trackClick(
                        FA.SEARCH,
                        FA.NLP_POSITIVE_FEEDBACK_SELECTED,
                        thumbsUpButton.isSelected.toString()
                    )
                }
                thumbsDownButton.setOnClickListener {
                    thumbsUpButton.isSelected = false
                    thumbsDownButton.isSelected  = !thumbsDownButton.isSelected
                    sendFeedback(false)
                    FA.trackClick(
                        FA.SEARCH,
                        FA.NLP_NEGATIVE_FEEDBACK_SELECTED,
                        thumbsDownButton.isSelected.toString()
                    )
                }

                // Every bind starts with the collapsed 200 dp state and hidden extras.
                fadeView.hide()
                showMoreButton.hide()
                nlpReportTextView.hide()
                feedbackLayout.hide()
                aiResults.layoutParams.height = Utils.convertDpToPixels(200,context)

                // Show more lifts the height limit and reveals the feedback buttons.
                showMoreButton.setOnClickListener {
                    feedbackLayout.show()
                    fadeView.hide()
                    showMoreButton.hide()
                    aiResults.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    // Requires a last search bundle, which exists once results have been shown.
                    EventUtil.logNlpShowMoreClickEvent(searchBundleLastSearch!!.searchTerm)
                }

                val nlpBundle = nlpSearchBundle
                val nlpResults = nlpBundle?.searchResults

                // Three states: pending shows the spinner, with the fetching text added if still
                // pending 6 s later; non-empty results show the list and show-more; anything else,
                // error bundles included, shows the no-results text.
                if (nlpSearchBundle == null) {
                    aiProgress.show()
                    aiNoResults.hide()
                    aiResults.hide()
                    handler.postDelayed({
                        // still waiting for results after the delay
                        if (nlpSearchBundle == null) {
                            aiFetchingResults.show()
                        }
                    }, 6000)
                } else if (nlpResults != null && nlpResults.isNotEmpty()) {
                    aiProgress.hide()
                    aiFetchingResults.hide()
                    aiNoResults.hide()
                    aiResults.show()
                    nlpReportTextView.show()
                    aiResults.layoutManager = LinearLayoutManager(context)

                    aiResults.adapter = NLPResultsAdapter(requireActivity(), nlpResults)
                    showMoreButton.show()
                    fadeView.show()
                } else {
                    aiProgress.hide()
                    aiFetchingResults.hide()
                    aiResults.hide()
                    aiNoResults.show()
                }
                // Mag Mutual holder
            } else if (holder is MMViewHolder) {
                val headerView = holder.headerView
                val contentView = holder.contentView

                // More than two children means an earlier bind of this holder already added the
                // bullets; adding them again would duplicate them.
                if (contentView.childCount > 2) {
                    return
                }
                // Only the first custom panel result is read; a bundle of another type adds
                // nothing.
                val magMutualStuff = searchBundle?.customSearchPanelResults?.first()
                (magMutualStuff as? MagMutualPanelBundle)?.data?.riskFactorResponseList?.forEachIndexed { i, response ->

                        val title = response.riskFactor
                        if (title != null) {
                            val textView = Utils.getBulletedTextView(context, title, R.color.green_shade_2)
                            // Each line is tagged by index and limited to two lines; a tap opens
                            // the modal for that risk factor and logs the click with its index.
                            textView.tag = "riskFactor_$i"
                            textView.maxLines = 2
                            textView.ellipsize = android.text.TextUtils.TruncateAt.END
                            textView.setOnClickListener {
                                trackEvent(FA.SEARCH, FA.MM_RISK_FACTOR_RESULT_HASHTAG)

                                displayMagMutualModal(response)
                                EventUtil.riskFactorClick(title, i)
                            }
                            contentView.addView(textView)
                        }
                }

                // The collapse callback acts only for the row at position 0.
                headerView.onCollapseChanged = { isCollapsed ->

                    if (position == 0) {
                        ExpandStateCallback(contentView, this@FragmentSearchResults, position)(isCollapsed)
                    }
                }
            }
        }
    }
}
