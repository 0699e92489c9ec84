package com.renmevan.android.search

import android.annotation.SuppressLint
import android.app.Dialog
import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.renmevan.android.R
import com.renmevan.android.UtdExceptionHandler
import com.renmevan.android.UtdFragmentBase
import com.renmevan.android.async.AsyncMessageTaskCallBack
import com.renmevan.android.async.AsyncMessageTaskEvent
import com.renmevan.android.factory.AnalyticsParams
import com.renmevan.android.qualtrics.QualtricsFeedback
import com.renmevan.android.search.nondrugqapresult.NonDrugQAPHandler
import com.renmevan.android.search.nondrugqapresult.NonDrugQAPSearchResult
import com.renmevan.android.tools.DialogFactory
import com.renmevan.android.ui.show
import com.renmevan.android.util.FirebaseRemoteConfigUtil
import com.renmevan.android.util.TextUtils
import com.renmevan.web.api.content.NlpSearchBundle
import com.renmevan.web.api.content.SearchBundle
import com.renmevan.web.api.content.SearchRequest
import com.renmevan.web.api.content.SearchResult
import com.renmevan.web.api.content.searchMessaging.SystemMessage
import com.renmevan.web.exceptions.UtdCommunicationException
import com.renmevan.web.exceptions.UtdRuntimeException

import java.util.Locale

import kotlinx.coroutines.Job

class FragmentSearchResults : UtdFragmentBase() {
    companion object {
        const val RX_TRANSITIONS_TYPE = "rx_transitions"

        private val kSearchRequest = "kSearchRequest"

        private val kMockSearchRequestForcedError = "kMockSearchRequestForcedError"

        private val kMockSearchRequestResponseDelayMs = "kMockSearchRequestResponseDelayMs"
    }

    private var resultsTask: AsyncTaskSearchResults? = null

    private var searchBundleLastSearch: SearchBundle? = null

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

    var isQapExpanded = false //flag to indicate if qap is expanded

    /** kQAPRow keeps track of the Quick Answers Panel row in the listview */
    private var kQAPRow = 0

    private val kRegularRow = 1

    /** kKPProw is reserved for Key Point Row */
    private val kKPProw = 2
    private val kGARow = 3

    /** kGPRow keeps track of the Graphics Panel row in the listview */
    private val kGPRow = 4
    private val kGPSepRow = 5
    private val kPathwaysRow = 6

    private val kPCUPanelRow = 7
    private val kLabIPanelRow = 8
    private val kBQPRow = 9
    private val kRxTransitionRow = 10
    private val kNLPRow = 11
    private var showNLPRow = false
    private val kMMRow = 12

    private val GRAPHICS_PANEL = "GP"
    private val PATHWAYS = "ICG"
    private val LABI = "narrative"
    private val PCU_PANEL = "medical_pcu"
    private val GRAPHICS_PANEL_SEPARATOR = "GP_SEP"

    private var handler: Handler = Handler(Looper.getMainLooper())

    private lateinit var linearLayoutManager: LinearLayoutManager
    private var columnCount = 2
    lateinit var utdQualtricsManager: QualtricsFeedback

    private var nlpSearchBundle: NlpSearchBundle? = null
    private var nlpSearchJob: Job? = null
    lateinit var dataFromStart: SearchRequest
    private val gp_sep_search_result = SearchResult(
        null,
        GRAPHICS_PANEL_SEPARATOR,
        null,
        null,
        null
    )
    var panelIndexes = arrayListOf<Int>()

    private var forcedError: String? = null
    private var responseDelayMs: Long? = null
    private var fullTextSearch = false

    lateinit var listSearchResults: RecyclerView
    private var searchResultAdapter: SearchResultAdapter? = null

    lateinit var multipleIBNWarning: TextView
    lateinit var messagesLayout: LinearLayout

    lateinit var layoutOfflineContent: LinearLayout
    lateinit var countryCodeTable: TextView
    lateinit var noSearchResults: LinearLayout
    lateinit var searchTabLayout: TabLayout
    var kppExpandedStateList: List<Boolean> = ArrayList()
    private var lastSelected = -1
    private var selectedTabPosition = -1
    lateinit var bqpSearchResultFormatter: BQPSearchResultFormatter
    private var bqpExpandStateList: List<List<Boolean>> = ArrayList()
    private var gpArrowPressed = false
    private var searchBundleForTranslationFeedback: SearchBundle? = null

    private lateinit var nonDrugQAPHandler: NonDrugQAPHandler

    private val resultsTaskCallBack =
        object : AsyncMessageTaskCallBack {
            override fun didFinishSuccess(result: AsyncMessageTaskEvent) {
                //make sure we have a view
                if (null == viewFrag) {
                    viewFrag = view
                }

                if (null == viewFrag)
                    return

                // Half a second after results arrive, the AI results are displayed only if the NLP
                // search is still running and has not yet filled nlpSearchBundle. This delayed
                // check runs regardless of whether this bundle is null or empty.
                Handler(Looper.getMainLooper()).postDelayed({
                    if (nlpSearchJob?.isActive == true && nlpSearchBundle == null) {
                        displayAIResults()
                    }
                },500)


                // Need to do this here so we can access the SearchBundle which is part of the SearchResultSuccessEvent object
                val searchSuccessEvent = result.result as SearchResultSuccessEvent

                if (searchSuccessEvent.bundle != null) {

                    // The bundle is patched before it is stored, logged or shown, so everything
                    // below sees the patched results.
                    SearchResultQapPatcher.doPatch(searchSuccessEvent.bundle)

                    searchBundleLastSearch = searchSuccessEvent.bundle

                    // Store search term for re-search
                    val editor =
                        context.getSharedPreferences("UpToDate", 0).edit()
                    editor.putString(
                        "LastSearchTerm",
                        searchBundleLastSearch!!.searchTerm
                    )
                    // apply() updates the in-memory preferences at once and writes to disk in the
                    // background.
                    editor.apply()

                    // A new result set always starts with the QAP collapsed.
                    isQapExpanded = false //reset qap status

                    logCmeSearch(dataFromStart, searchSuccessEvent.bundle)

                    // This runs before the multiple-drug warning below. Both write to
                    // multipleIBNWarning, so when both apply, the drug warning text replaces the
                    // system message.
                    setupSystemMessages(searchSuccessEvent.bundle)

                    if (searchSuccessEvent.bundle.searchResults.size > 0) {
                        showNoResultsMessage(false)

                        // buildNonDrugQAPResults changes this list in place and its return value
                        // is not used. The same list is then assigned back to the bundle before
                        // the adapter receives it.
                        var searchResultsList = searchSuccessEvent.bundle.searchResults

                        // log the search term when none of the results is a GA result
                        if (utdClient.networkState.isOnline && FirebaseRemoteConfigUtil.isGASearchTermToBeLogged(
                                searchSuccessEvent.bundle.searchTerm
                            )
                        ) {
                            if (searchResultsList.none { "GA" == it.type }) {
                                AnalyticsParams().add(
                                    "json",
                                    searchSuccessEvent.bundle.searchTerm
                                )
                            }
                        }

                        // Non-drug QAP merge and add
                        buildNonDrugQAPResults(searchResultsList)

                        //update bundle with the merged results
                        searchSuccessEvent.bundle.searchResults = searchResultsList
                        // With no adapter, the new bundle is stored but nothing in the list is
                        // redrawn.
                        if (searchResultAdapter != null) {
                            searchResultAdapter!!.setData(searchSuccessEvent.bundle)
                        }
                        searchResultAdapter?.notifyDataSetChanged()

                        // Save search bundle in order to feedback about translation
                        searchBundleForTranslationFeedback = searchSuccessEvent.bundle

                        // Offline content info is shown for every search engine except WF_LUCENE.
                        if (searchSuccessEvent.bundle.searchEngine != SearchBundle.SearchEngine.WF_LUCENE) {
                            layoutOfflineContent.visibility = View.VISIBLE
                        } else {
                            layoutOfflineContent.visibility = View.GONE
                        }

                        if (searchSuccessEvent.bundle.searchEngine != SearchBundle.SearchEngine.WF_LUCENE) {
                            // The local copy of the mutable property lets the null check
                            // smart-cast.
                            @Suppress("NAME_SHADOWING") val searchBundleLastSearch = searchBundleLastSearch
                            // The warning flag is compared case-insensitively, so "Y" and "y" both
                            // show the warning.
                            if (searchBundleLastSearch != null && "y" == searchBundleLastSearch.warning?.lowercase(Locale.ROOT)
                            ) {
                                val warning = requireContext().resources
                                    .getString(R.string.warning_multiple_drugs)

                                messagesLayout.visibility = View.VISIBLE
                                multipleIBNWarning.text = warning
                            }
                        }
                    } else {
                        showNoResultsMessage(true)
                    }
                }

                // This also runs when the event had no bundle. In that case the previous search's
                // term, or null, is shown.
                val searchTermTextView = activity?.findViewById<TextView>(R.id.searchterm_text)

                if (searchTermTextView != null) {
                    val searchTerm: String? = searchBundleLastSearch?.searchTerm
                    searchTermTextView.text = searchTerm

                    addSearchInsteadCheck(searchTermTextView)
                }

                listSearchResults.viewTreeObserver.addOnGlobalLayoutListener(
                    object : ViewTreeObserver.OnGlobalLayoutListener {
                        override fun onGlobalLayout() {
                            // The listener removes itself on the first layout pass, so it fires at
                            // most once per result delivery.
                            listSearchResults.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        }
                    }
                )

                // toggle GPArrow from here
                toggleGpArrowVisibility()
            }

            // Each panel family is collapsed into one NonDrugQAPSearchResult placed where its
            // first panel stood. For example, [A, P1, B, P2] becomes [A, N(P1, P2), B]. The index
            // stays valid because every other matching panel comes after the first one, so
            // removing them does not shift it. The families are merged in the order Pathways,
            // LabI, then PCU.
            fun buildNonDrugQAPResults(searchResults: MutableList<SearchResult>): MutableList<SearchResult> {
                // A new handler is created on every call, replacing the one from the previous
                // search.
                nonDrugQAPHandler = NonDrugQAPHandler(context)

                // PATHWAYS - Non drugQAP
                searchResults.filter { searchResult ->
                    searchResult.type != null && searchResult.type == PATHWAYS && searchResult.isPanelResult()
                }.also { panelsList ->
                    if (panelsList.isNotEmpty()) {
                        val leadPanelIndex = searchResults.indexOf(panelsList.first())
                        val leadPanel = searchResults.get(index = leadPanelIndex)
                        val nonQAPSearchResult = NonDrugQAPSearchResult(baseSearchResult = leadPanel, nonDrugQAPPanels = panelsList, panelType = PATHWAYS)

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
                        val nonQAPSearchResult = NonDrugQAPSearchResult(baseSearchResult = leadPanel, nonDrugQAPPanels = panelsList, panelType = LABI)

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
                        val leadPanelIndex = searchResults.indexOf(panelsList.first())
                        val leadPanel = searchResults.get(index = leadPanelIndex)
                        val nonQAPSearchResult = NonDrugQAPSearchResult(baseSearchResult = leadPanel, nonDrugQAPPanels = panelsList, panelType = PCU_PANEL)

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
                // The local copy lets the mutable property smart-cast. Only the first non-empty
                // expansion is appended to the search term.
                val searchBundleLastSearch = searchBundleLastSearch
                if (searchBundleLastSearch?.messaging != null) {
                    val systemAction = searchBundleLastSearch.messaging!!.systemAction
                    if (systemAction != null && systemAction.expansions?.isNotEmpty() == true) {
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

                    // The "search instead" line appears only when there is at least one candidate
                    // and the activity has the search_instead view. Otherwise it is left as it
                    // was.
                    if (ua != null && ua.suggestion != null && ua.suggestion?.candidates?.isNotEmpty() == true && sit != null) {

                        ua.suggestion?.candidates?.map { it.name }
                            ?.toMutableList().let { candidates ->

                            //add them to the text field
                            sit.text = "${resources.getString(R.string.search_instead)}${
                                candidates?.joinToString(
                                    ", "
                                )
                            }"
                            // Each candidate name becomes a link that starts a new results screen
                            // for that name with the "SEMANTIC" type.
                            show(suppressedTextView = sit)

                            //now make the links clickable
                            TextUtils.makeLinks(
                                sit,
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
                            )
                        }
                    }
                }
            }

            fun searchTermExpansionFormatting(
                searchTermTextView: TextView,
                expansion: String,
            ) {
                // The span boundary is the length before the expansion is appended. For example,
                // "flu" becomes "flu (influenza)", with bold on 0 to 3 and italic on 3 to 15,
                // including the leading space.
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

            // Only UtdRuntimeException failures show a dialog. Any other error, and any exception
            // thrown while building or showing the dialog, is caught and nothing is shown.
            override fun didFinishFailure(errorMessage: AsyncMessageTaskEvent) {
                try {
                    val searchResultFailureEvent = errorMessage as SearchResultFailureEvent
                    val throwable = searchResultFailureEvent.error

                    if (throwable is UtdRuntimeException) {
                        val message = throwable.message
                        val messageBundle = throwable.messageBundle
                        val dialog: Dialog =
                            if (!isNetworkAvailable() && throwable is UtdCommunicationException) {
                                val msgNetWarn =
                                    context.getString(R.string.search_is_offline) + "\n\n" + message
                                fullTextSearch = false
                                DialogFactory.createOkDialog(
                                    context,
                                    title = R.string.search_warning,
                                    message = msgNetWarn
                                )
                            } else {
                                // A message bundle, when present, decides the dialog through
                                // UtdExceptionHandler. Otherwise the raw message is shown.
                                if (null == messageBundle) DialogFactory.createOkDialog(
                                    context,
                                    title = R.string.search_warning,
                                    message = message
                                ) else UtdExceptionHandler(context).getDialog(messageBundle)
                            }
                        DialogFactory.showDialog(context, dialog)
                    }
                } catch (e: Exception) {
                }
            }

            override fun didShowProgress(progressMessage: AsyncMessageTaskEvent) {}

            override fun didStart(event: AsyncMessageTaskEvent) {}

            private fun setupSystemMessages(searchBundle: SearchBundle) {
                // Both message views are hidden first, so a message from an earlier search does
                // not stay visible when this bundle has none.
                countryCodeTable.visibility = View.GONE
                messagesLayout.visibility = View.GONE

                var text: String
                if (searchBundle.messaging != null) {
                    val messaging = searchBundle.messaging

                    if (messaging!!.systemMessages != null && messaging.systemMessages!!.size > 0) {
                        // Only the first system message is shown, and only when both severity and
                        // text are non-empty.
                        val sysMessage =
                            searchBundle.messaging!!.systemMessages!!
                                .get(0) as SystemMessage?
                        if (sysMessage != null && sysMessage.severity?.isNotEmpty() == true && sysMessage.text?.isNotEmpty() == true) {
                            // Severity is lowercased and its first letter capitalized. For
                            // example, "WARNING" with text "x" shows as "Warning: x".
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
}
