/*
 * Shows search results in a RecyclerView through an inner adapter that holds one SearchBundle and
 * turns each visible result into a numbered row type. Before the bundle is stored, setData inserts
 * placeholder NLP and MAG_MUTUAL rows into the bundle's result list. getItemCount and
 * getItemViewType both skip results marked isHideInResults, so they agree on positions.
 * Graphical-answer rows load an image and open the graphic when tapped. Rows with QAP content get
 * a supplemental results adapter whose clicks go to the fragment's onResultClicked.
 */
package com.renmevan.android.search

import android.net.Uri
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.renmevan.android.R
import com.renmevan.android.UtdFragmentBase
import com.renmevan.android.content.ViewGraphicActivity
import com.renmevan.android.search.nondrugqapresult.NonDrugQAPSearchResult
import com.renmevan.web.api.content.QAPContent
import com.renmevan.web.api.content.SearchBundle
import com.renmevan.web.api.content.SearchResult

class FragmentSearchResults : UtdFragmentBase() {
    /**
     * A null searchBundle gives zero rows. getItemViewType dereferences the bundle with !!, so it
     * relies on RecyclerView asking only for positions below getItemCount.
     */
    private inner class SearchResultAdapter : RecyclerView.Adapter<BaseViewHolder>() {

        private var searchBundle: SearchBundle? = null
        private var hasSnippets: Boolean = false

        /**
         * clear swaps in a new empty map instead of emptying this one.
         */
        internal var qapResponse: HashMap<String, QAPContent> =
                java.util.HashMap<String, QAPContent>()

        /**
         * The click handler creates a ViewGraphicActivity instance and calls
         * processGraphicOrFigure on it with "Graphic_Answer" as the source and null as the second
         * argument.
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
                    .f(com.bumptech.glide.load.engine.j.e)
                    .j()
                    .g()
                    .h()
                    .into(holder.imageView)
            holder.gaFrame.setOnClickListener {
                val viewGraphicActivity = ViewGraphicActivity()

                viewGraphicActivity.processGraphicOrFigure(
                        graphicId, null, "Graphic_Answer", context, graphicType, graphicTitle)
            }
        }

        /**
         * A null result sets the list's adapter to null, which empties the sub-result list.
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
                        object : SearchSupplementalResultsAdapter.OnClickListener {
                            override fun OnClick(v: View, result: SearchResult, source: String) {
                                onResultClicked(v, result, source)
                            }
                        })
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

        fun clear() {
            this.searchBundle = null
            qapResponse = HashMap()
            notifyDataSetChanged()
        }

        /**
         * Changes the caller's bundle list in place. The NLP placeholder goes to index 0 only if
         * no NLP entry exists, so calling this again adds no duplicate.
         */
        fun setData(searchBundle: SearchBundle) {

            var shouldShowNlp = shouldShowNlpRow()

            // The MAG_MUTUAL panel goes right after the NLP row when that row is shown, otherwise
            // first.
            var indexToInsertMMResultsPanel = 0

            if (shouldShowNlp) {
                indexToInsertMMResultsPanel = 1
                if (searchBundle.searchResults.none { it.type == "NLP" }) {
                    searchBundle.searchResults.add(0, SearchResult(null, "NLP", null, null, null))
                }
            }

            // Only the first custom panel result's status counts. A null status becomes "" and
            // fails the check.
            if (!searchBundle.customSearchPanelResults.isNullOrEmpty() &&
                    (searchBundle.customSearchPanelResults.first()?.status ?: "") == "success") {
                // If the panel row is already present, this returns early and skips the insert and
                // logMMSearchEvent, so the event is logged only when the row is first inserted.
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
         * Counts only results that are not hidden. Five results with two hidden give 3 rows.
         */
        override fun getItemCount(): Int {
            return if (searchBundle != null && searchBundle!!.searchResults != null)
                searchBundle!!.searchResults.filter {!it.isHideInResults}.size
            else
                0
        }

        override fun getItemViewType(position: Int): Int {
            // Filters the list the same way as getItemCount so each position maps to the same
            // visible result. The filter runs again on every call.
            val item = searchBundle!!.searchResults.filter {!it.isHideInResults}[position]

            // An NLP item gets this row only while shouldShowNlpRow is true. Otherwise it goes
            // through the remaining checks.
            return if ("NLP" == item.type && shouldShowNlpRow())
                kNLPRow
            else if (item.type == "MAG_MUTUAL")
                kMMRow
            else if (null != item.type && item.type == "KPP") {
                // KPP, GA, QAP and BQP rows add their position to panelIndexes each time their
                // type is requested.
                panelIndexes.add(position)
                kKPProw
            } else if (null != item.type && item.type == "GA") {
                panelIndexes.add(position)
                kGARow
            } else if (item is NonDrugQAPSearchResult) {
                val nonDrugQAPType = (item as NonDrugQAPSearchResult).nonDrugQAPType

                // Pathways and LabI get their own rows. Any other non-drug type falls back to the
                // PCU panel row.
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
    }

    /**
     * Looks up both views once, when the holder is created.
     */
    private class GraphicalAnswersViewHolder(view: View) : BaseViewHolder(view) {
        var imageView: ImageView
        var gaFrame: View

        init {
            gaFrame = view.findViewById(R.id.ga_frame)
            imageView = view.findViewById(R.id.title_icon)
        }

    }

    var searchController: SearchController? = null
    private var currentSearch: SearchResult? = null
    private var lastClickTime = 0L
    private var lastSearchString =""

    private var preferenceManager: PreferenceManager? = null

    private var searchAdapter: SearchResultAdapter? = null
    private var mHistoryAdapter: HistoryAdapter? = null
    var keywordsMap: HashMap<String, SearchResultsPageResource>? =null;
    private var eventLog: EventLog? = null
    private var loading: ProgressBar? = null
    private var uiBlocker: View? = null
    private var contentLoadingDialog: ContentLoadingDialog? = null
    private var searchResultsContainer: ConstraintLayout? = null
    /**
     * These values serve as RecyclerView view types, so each row kind needs its own distinct
     * number.
     */
    private val kRegularRow = 0
    private val kMRow = 1
    private val kKPProw = 2
    private val kGARow = 3
    private var kQAPRow = 4
    private val kGPRow = 5
    private val kGPSepRow = 6
    private val kPathwaysRow = 9
    private val kPCUPanelRow = 10
    private val kLabIPanelRow = 11
    private val kBQPRow = 12

    // Rx Transitions for Brand / Generic name.
    private val kRxTransitionRow = 13

    private val kNLPRow = 14

    private val kMMRow = 15

    /**
     * These strings are compared with item.type or nonDrugQAPType in getItemViewType.
     */
    private val GRAPHICS_PANEL = "GP"
    private val PATHWAYS = "Pathways"
    private val LABI = "LabI"
    private val GRAPHICS_PANEL_SEPARATOR = "gp_sep"


}
