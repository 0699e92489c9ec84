package com.renmevan.android.search

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.renmevan.android.R
import com.renmevan.android.UtdFragmentBase
import com.renmevan.android.content.TopicViewIntentDataObject
import com.renmevan.android.content.TopicViewIntentWrapper
import com.renmevan.android.qualtrics.QualtricsFeedback
import com.renmevan.android.tools.AnimationMethods
import com.renmevan.android.ui.DrugInteractionsUtil
import com.renmevan.android.ui.PathwaysInteractionsUtil
import com.renmevan.android.util.EventUtil
import com.renmevan.android.util.FirebaseRemoteConfigUtil
import com.renmevan.android.util.TabUtil
import com.renmevan.app.client.tools.LocalItemInfo
import com.renmevan.tools.JsonTool
import com.renmevan.tools.StringTool
import com.renmevan.web.api.content.ItemInfo
import com.renmevan.web.api.content.QAPContent
import com.renmevan.web.api.content.SearchBundle
import com.renmevan.web.api.content.SearchRequest
import com.renmevan.web.api.content.SearchResult
import java.util.Locale

class FragmentSearchResults : UtdFragmentBase() {
    lateinit var bqpExpandStateList: List<List<Boolean>>
    private lateinit var handler: Handler
    private var searchResultAdapter: SearchResultAdapter? = null
    private var forcedError: String? = null
    lateinit var utdQualtricsManager: QualtricsFeedback
    lateinit var bqpSearchResultFormatter: BQPSearchResultFormatter
    lateinit var countryCodeTable: TextView
    private var kQAPRow = 0
    lateinit var layoutOfflineContent: LinearLayout
    private lateinit var linearLayoutManager: LinearLayoutManager
    lateinit var listSearchResults: RecyclerView
    lateinit var messagesLayout: LinearLayout
    lateinit var multipleIBNWarning: TextView
    lateinit var noSearchResults: LinearLayout
    lateinit var searchTabLayout: TabLayout
    lateinit var segmentAdult: TextView
    lateinit var segmentAll: TextView
    lateinit var segmentPatient: TextView
    lateinit var segmentPediatrics: TextView
    var showNLPRow = false
    lateinit var viewOfflineSearchInfo: ImageButton
    lateinit var warningIcon: ImageView
    lateinit var panelIndexes: ArrayList<Int>
    var selectedTabPosition = 0

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        searchTabLayout = view.findViewById(R.id.search_tab_layout)
        listSearchResults = view.findViewById(R.id.list_results)
        layoutOfflineContent = view.findViewById(R.id.offline_content_bar)
        viewOfflineSearchInfo = view.findViewById(R.id.info_button_offline_search)

        linearLayoutManager = LinearLayoutManager(view.context)
        listSearchResults.layoutManager = linearLayoutManager
        // QAP rows are never kept in the recycled view pool
        listSearchResults.recycledViewPool.setMaxRecycledViews(kQAPRow, 0)

        multipleIBNWarning = view.findViewById(R.id.warning_multiple_records)
        warningIcon = view.findViewById(R.id.warning_icon)
        countryCodeTable = view.findViewById(R.id.country_code_table)
        messagesLayout = view.findViewById(R.id.messages_layout)
        noSearchResults = view.findViewById(R.id.no_search_results)
        setup()
    }

    private val resultsTaskCallBack = ResultsTaskCallBack(this)
    lateinit var dataFromStart: SearchRequest
    private var resultsTask: AsyncTaskSearchResults? = null
    private var searchBundleLastSearch: SearchBundle? = null

    class BQPViewHolder(view: View) : BaseViewHolder(view) {
        val tabLayout: TabLayout = view.findViewById(R.id.bqp_tab_layout)
        val title: TextView = view.findViewById(R.id.bqp_title_label)
        val leftArrow: ImageView = view.findViewById(R.id.left_chevron)
        val rightArrow: ImageView = view.findViewById(R.id.right_chevron)
        val bqpTranslate: TextView = view.findViewById(R.id.bqp_translate)
        var kppSubBqp: LinearLayout = view.findViewById(R.id.kpp_sub_bqp)
    }

    open class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view)

    private class GPSeparatorViewHolder(view: View) : BaseViewHolder(view) {
        val arrow: ImageView = view.findViewById(R.id.gp_arrow)
    }

    private class GPViewHolder(view: View) : BaseViewHolder(view) {
        val titleLabel: TextView = view.findViewById(R.id.gp_title_label)
        val recyclerView: RecyclerView = view.findViewById(R.id.gp_recycler_view)
        val separator: View = view.findViewById(R.id.gp_sub_separator)
    }

    companion object {
        /**
         * The request is stored as JSON in the arguments, so it is rebuilt from there when the
         * fragment is recreated.
         */
        fun newInstance(request: SearchRequest): FragmentSearchResults {
            val fragment = FragmentSearchResults()
            val bundle = Bundle()
            bundle.putString(kSearchRequest, JsonTool.toJson(request))
            fragment.arguments = bundle
            return fragment
        }

        /**
         * Same as the plain overload, plus a forced error and response delay stored under the mock
         * keys.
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
         * Total item count across all sections; 0 when there are no sections.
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
     * The branches are checked in order and only the first match opens. Every branch casts context
     * to Activity, so the fragment must be attached to one.
     */
    fun pushToItemInfo(itemInfo: ItemInfo, index: Int, source: String?) {
        if (LocalItemInfo.isDrugInteraction(itemInfo)) {
            recordEvent(itemInfo, source)
            DrugInteractionsUtil.displayDrugInteractions(context as Activity, utdClient, null, dataFromStart.searchTerm)
        } else if (LocalItemInfo.isPathways(itemInfo)) {
            // The index is passed unshifted here, unlike the topic branch, and no event is
            // recorded.
            PathwaysInteractionsUtil.displayPathwaysTopic(context as Activity, utdClient, "${itemInfo.id}", "$index", dataFromStart.searchTerm, source, "")
        } else if (isDXY(itemInfo)) {
            recordEvent(itemInfo, source)
            makeTopicSupplementalRequest(itemInfo)
        } else if (itemInfo.type == "rx_transitions") {
            recordEvent(itemInfo, source)
            openRxTransitions(source)
        } else {
            // The rank is one-based over the adapter's total. Index 0 of 25 results gives "1~25".
            // If the adapter or its data is null, the total renders as "null".
            val intent = TopicViewIntentWrapper.newIntentForSearch(
                    context as Activity, TopicViewIntentDataObject(
                    source,
                    itemInfo.id,
                    "",
                    "",
                    dataFromStart.searchTerm,
                    "${index + 1}~${searchResultAdapter?.data?.searchResults?.size}",
                    itemInfo.languageCode,
                    "",
                    "",
                    "",
                    "",
                    ""
            )
            )
            intent.putExtra("IS_LOAD_FROM_INTENT", true)

            // The referer extra is added only when a source was given.
            source?.let {
                intent.putExtra("referer", source)
            }
            startActivity(intent)
            // The slide animation is applied after startActivity so it overrides the default
            // transition.
            AnimationMethods.slideAnimationToTheLeftFromTheRight(context as Activity)
        }
    }

    fun runSearch(forceRemoteSearch: Boolean, source: String?) {
        resultsTask = AsyncTaskSearchResults(context)
        // An empty source leaves the request's earlier source in place.
        if (!StringTool.isEmpty(source)) {
            dataFromStart.source = source
        }
        // This only ever turns pathways on; an earlier true is never cleared here.
        if (utdClient.isAnyPathwaysEnabled()) {
            dataFromStart.includeICGPathways = true
        }
        messageProcessor.backPressAfterError = true
        resultsTask?.messageProcessor = messageProcessor
        resultsTask?.addCallBack(resultsTaskCallBack)
        resultsTask?.execute(dataFromStart)
        dataFromStart.forceRemoteSearch = forceRemoteSearch
        // Posted to the main looper so the adapter, last-search text and tabs are updated on the
        // UI thread, 100 ms after the task is started.
        Handler(Looper.getMainLooper()).postDelayed({
            searchResultAdapter?.notifyDataSetChanged()
            utdClient.setLastSearchResultText(resultsTaskCallBack.searchTerm?.searchTerm)
            utdClient.lastSearchRequest = dataFromStart
            updateTabs()
        }, 100)
    }

    fun setSearchRequest(searchRequest: SearchRequest) {
        dataFromStart = searchRequest
    }

    fun setSmartLinks(current: SearchResult, recyclerView: RecyclerView) {
        // UCC users never get smart links; other users get them only when remote config allows.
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

    fun setup() {
        searchTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            // Reselecting a tab runs the same path as selecting it, so segmentChange runs again.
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

        handler.postDelayed({ setupTabs() }, 100)

        // Up to 30 off-screen rows stay attached without rebinding when scrolled back.
        listSearchResults.setItemViewCacheSize(30)
        searchResultAdapter = SearchResultAdapter()
        listSearchResults.adapter = searchResultAdapter
        viewOfflineSearchInfo.setOnClickListener {
            startActivity(Intent(context, ActivityInfoOfflineSearch::class.java))
        }
    }


    fun toggleTranslateResult(searchResult: SearchResult) {
        val searchResultId = searchResult.id
        val availableLanguages = searchResult.availableLanguageCodeSet
        // Takes the first language whose name differs from the result's current language code.
        val potentialAvailableLanguage = availableLanguages.find {
            it.commonName != searchResult.languageCode
        }
        val newLanguageCode = potentialAvailableLanguage?.commonName

        // The replacement is looked up in the last bundle by the same id with the other language.
        val newSearchResult = searchBundleLastSearch?.searchResults?.find {
            it.id == searchResultId && it.languageCode == newLanguageCode
        }

        // When no matching result is found, nothing changes and no event is logged.
        if (newSearchResult != null) {
            EventUtil.logClickTranslateSearchResultsPanelEvent()

            // The two rows swap visibility, so only one language of this result is shown at a
            // time.
            newSearchResult.hideInResults = false
            searchResult.hideInResults = true
            searchResultAdapter?.notifyDataSetChanged()
            handler.postDelayed({ setupTabs() }, 100)
        }
    }


}
