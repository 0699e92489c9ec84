package com.renmevan.android.search

import android.content.res.Configuration
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.renmevan.android.R
import com.renmevan.android.UtdFragmentBase
import com.renmevan.android.qualtrics.QualtricsFeedback
import com.renmevan.android.tools.FirebaseAnalyticEvents
import com.renmevan.android.ui.hide
import com.renmevan.android.ui.show
import com.renmevan.app.client.tools.Settings
import com.renmevan.tools.JsonTool
import com.renmevan.web.api.LocalAppFeature
import com.renmevan.web.api.content.NlpSearchBundle
import com.renmevan.web.api.content.SearchBundle
import com.renmevan.web.api.content.SearchRequest
import com.renmevan.web.api.content.SearchResult

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FragmentSearchResults : UtdFragmentBase() {
    lateinit var bqpSearchResultFormatter: BQPSearchResultFormatter
    lateinit var countryCodeTable: TextView
    private var forcedError: String? = null
    private var fullTextSearch = false
    lateinit var layoutOfflineContent: LinearLayout
    lateinit var listSearchResults: RecyclerView
    lateinit var messagesLayout: LinearLayout
    lateinit var multipleIBNWarning: TextView
    private var nlpSearchBundle: NlpSearchBundle? = null
    private var nlpSearchJob: Job? = null
    lateinit var noSearchResults: LinearLayout
    private var responseDelayMs: Long? = null
    private var resultsTask: AsyncTaskSearchResults? = null
    private var searchBundleLastSearch: SearchBundle? = null
    private var searchResultAdapter: SearchResultAdapter? = null
    lateinit var searchTabLayout: TabLayout
    lateinit var segmentAdult: TextView
    lateinit var segmentAll: TextView
    lateinit var segmentPatient: TextView
    lateinit var segmentPediatrics: TextView
    var showNLPRow = false
    lateinit var utdQualtricsManager: QualtricsFeedback
    private var viewFrag: View? = null
    lateinit var viewOfflineSearchInfo: ImageButton
    lateinit var warningIcon: ImageView
    private val GRAPHICS_PANEL = "graphicsAndTables"
    /**
     * This single shared instance marks the separator row, so it can be found and removed again.
     */
    private val gp_sep_search_result = SearchResult("", "", "")
    var panelIndexes = ArrayList<Int>()
    var bqpExpandStateList: List<List<Boolean>> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = requireArguments()
        // The mock error and delay are read only when both keys are present; with just one of
        // them, neither is applied.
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

    override fun onStart() {
        super.onStart()
        // With no earlier search this fragment always searches. Otherwise it reruns only when the
        // saved last search term differs from this fragment's last term.
        if (searchBundleLastSearch != null) {
            val searchTerm: String = searchBundleLastSearch!!.searchTerm
            if (!searchTermChanged(searchTerm)) {
                return
            }
        }
        runSearch(fullTextSearch, null)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        toggleGpArrowVisibility()
    }

    fun onRecyclerViewLoaded() {
        val decoration = CustomDividerItemDecoration(
            panelIndexes, context, R.drawable.search_results_divider,
            resources.getDimensionPixelSize(R.dimen.search_result_margin),
            resources.getDimensionPixelSize(R.dimen.search_result_margin)
        )
        listSearchResults.addItemDecoration(decoration)
    }

    /**
     * These tab positions must match the mapping in segmentChange. Other priorities leave the
     * current selection as it is.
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

    private fun searchPriorityTabChanged(request: SearchRequest) {
        setSearchPriorityTab(request)
        clearSelectionState()
        runSearch(fullTextSearch, "SCOPE_CHANGED")
    }

    private fun searchTermChanged(searchTerm: String): Boolean {
        // A missing preference reads as "none", so any other term counts as changed.
        return context.getSharedPreferences("UpToDate", 0).getString("LastSearchTerm", "none") != searchTerm
    }

    private fun segmentChange(tab: TabLayout.Tab) {
        // Ignore tab changes while a search is still running
        if (resultsTask != null && !resultsTask?.isComplete!!) {
            return
        }
        // Position 0, and any position not listed, maps to ALL.
        var priority = SearchBundle.SearchPriority.ALL
        when (tab.position) {
            1 -> priority = SearchBundle.SearchPriority.ADULT
            2 -> priority = SearchBundle.SearchPriority.PEDIATRIC
            3 -> priority = SearchBundle.SearchPriority.PATIENT
        }
        // A change is saved to Settings under the priority class name, and the search reruns with
        // the new scope.
        if (priority != dataFromStart.searchPriority) {
            dataFromStart.searchPriority = priority
            Settings.getInstance().put(SearchBundle.SearchPriority::class.java.name, priority.name)
            searchPriorityTabChanged(dataFromStart)
            searchResultAdapter?.clear()
            FirebaseAnalyticEvents.reportGenericEvent("SEARCH", "PRIORITY", priority.toString())
        }
    }

    /**
     * NLP results are fetched only for the first tab and only when the feature is enabled. The old
     * bundle and row are cleared first, so stale NLP results are not shown during the fetch.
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
                    // A null or empty NLP result keeps the row hidden.
                    showNLPRow = nlpSearchBundle?.searchResults?.isNotEmpty() == true
                    searchResultAdapter?.notifyDataSetChanged()
                }
            }
        }
    }

    private fun resetFeedbackButtons(
        positiveFeedbackButton: ImageButton,
        negativeFeedbackButton: ImageButton,
        isPositive: Boolean
    ) {
        positiveFeedbackButton.colorFilter = null
        negativeFeedbackButton.colorFilter = null
        // Both filters are cleared first, so at most one button shows green. The tint is applied
        // only when the chosen button has a drawable.
        val button = if (isPositive) positiveFeedbackButton else negativeFeedbackButton
        button.drawable?.mutate()?.let {
            val greenFilter = PorterDuffColorFilter(
                resources.getColor(R.color.ai_feedback_green),
                PorterDuff.Mode.SRC_ATOP
            )
            button.colorFilter = greenFilter
        }
    }

    private fun sendFeedback(isPositive: Boolean) {
        val feedbackChoice = if (isPositive) "up" else "down"
        val searchResultsDisplayData = nlpSearchBundle?.searchResults
        // No survey opens without NLP results. A missing last search term is sent as an empty
        // string.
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
     * The row stays hidden on any tab other than the first, even when the flag is set.
     */
    private fun shouldShowNlpRow(): Boolean = showNLPRow && searchTabLayout.selectedTabPosition == 0

    private fun showNoResultsMessage(show: Boolean) {
        // The no-results view is shown only while the messages layout is not visible. Otherwise
        // the list and tabs are shown.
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
     * The separator is placed directly after the graphics panel only when the panel holds more
     * items than one row shows. For example, 6 items with 4 columns adds it at panel index + 1,
     * while 3 items removes it. This runs on every configuration change, so the separator follows
     * the current column count.
     */
    private fun toggleGpArrowVisibility() {
        val data = searchResultAdapter?.getData()
        // This is -1 when the adapter has no data or no graphics panel, and then nothing changes.
        var index = data?.searchResults?.indexOfFirst { it.type == GRAPHICS_PANEL } ?: -1
        if (data != null && index != -1) {
            // A separator row follows the graphics panel when it holds more items than fit in one row
            if (data.searchResults[index].searchResultsSize > getColumnCount()) {
                // The contains check keeps repeated calls from inserting a second separator.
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

    var selectedTabPosition = 0

    lateinit var dataFromStart: SearchRequest

    companion object {
        private val kSearchRequest = "kSearchRequest"
        private val kMockSearchRequestForcedError = "kMockSearchRequestForcedError"
        private val kMockSearchRequestResponseDelayMs = "kMockSearchRequestResponseDelayMs"
    }
}
