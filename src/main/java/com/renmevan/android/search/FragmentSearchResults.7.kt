/*
 * Shows a search's results as one RecyclerView list in which each result becomes a row whose
 * layout depends on its type. Data enters through SearchResultAdapter.setSearchBundle, which
 * stores the bundle, resets QAP expansion and refreshes the list. getItemViewType then maps each
 * position to an integer row code, onCreateViewHolder inflates the matching layout and holder, and
 * onBindViewHolder fills that holder and wires its clicks to fragment methods such as
 * pushToItemInfo and openRxTransitions. Fragment fields such as isQapExpanded, gpArrowPressed and
 * columnCount are shared by every row and outlive a single bind, so one row's state can change how
 * later rows are bound. QAP rows with supplemental content look up qapResponse by content id and
 * start an AsyncTaskGetQAPContent only when no entry exists.
 */
package com.renmevan.android.search

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renmevan.android.R
import com.renmevan.android.UtdFragmentBase
import com.renmevan.android.search.magmutual.MagMutualHeaderView
import com.renmevan.android.ui.hide
import com.renmevan.android.ui.show
import com.renmevan.android.util.EventUtil
import com.renmevan.tools.StringTool
import com.renmevan.web.api.content.MagMutualPanelRiskFactorResponse
import com.renmevan.web.api.content.NlpSearchBundle
import com.renmevan.web.api.content.QAPContent
import com.renmevan.web.api.content.SearchBundle
import com.renmevan.web.api.content.SearchResult
import com.renmevan.web.api.content.SupplementalQapGetRequest
import org.apache.commons.lang.StringUtils

class FragmentSearchResults : UtdFragmentBase() {

    /**
     * Common supertype that lets one adapter return every row holder; onBindViewHolder casts it
     * back to the concrete holder for the row's view type, so each type code must map to the same
     * holder class in onCreateViewHolder and in binding.
     */
    open class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * Holds the prompt label and show-more button shown while the embedded NLP list is collapsed,
     * plus the layout and list that show the embedded results.
     */
    class NLPViewHolder(view: View) : BaseViewHolder(view) {
        val moreLabel: TextView = view.findViewById(R.id.nlp_no_matches)
        val showMore: Button = view.findViewById(R.id.nlp_show_more)
        val nlpLayout: LinearLayout = view.findViewById(R.id.nlp_layout)
        val recyclerView: RecyclerView = view.findViewById(R.id.nlp_recycler_view)
    }

    /**
     * The header toggles contentView between GONE and VISIBLE, and createRiskFactors fills
     * contentView with one entry per risk factor.
     */
    class MMViewHolder(view: View) : BaseViewHolder(view) {
        val headerView: MagMutualHeaderView = view.findViewById(R.id.mm_header)
        val contentView: LinearLayout = view.findViewById(R.id.mm_content)
    }

    private class GraphicalAnswersViewHolder(view: View) : BaseViewHolder(view) {
        val titleLabel: TextView = view.findViewById(R.id.search_result_tv)
        val iv: ImageView = view.findViewById(R.id.search_result_iv)
        val tv: TextView = view.findViewById(R.id.search_result_iv_caption)
        val v: View = view.findViewById(R.id.search_graphics_view)
        val viewNumber: TextView = view.findViewById(R.id.ga_number_view)
    }

    class KPPViewHolder(view: View) : BaseViewHolder(view) {
        val titleLabel: TextView = view.findViewById(R.id.search_result_tv)
    }

    /**
     * loadingView is shown by makeQAPContentCall while supplemental content is fetched, with the
     * sub-results list hidden during that time.
     */
    private class QAPViewHolder(view: View) : BaseViewHolder(view) {
        val translateButton = view.findViewById<ImageButton>(R.id.qap_translate_button)
        val title = view.findViewById<TextView>(R.id.qap_title)
        val subResultsRecyclerView = view.findViewById<RecyclerView>(R.id.qap_sub_results)
        val moreBtn= view.findViewById<ImageButton>(R.id.qap_toolbar_more_button)
        val loadingView: LinearLayout = view.findViewById(R.id.qap_loading_view)
    }

    /**
     * The recyclerView receives a GPResultsAdapter built by graphicsPanelCall with either the
     * first columnCount results or all of them.
     */
    private class GPViewHolder(view: View) : BaseViewHolder(view) {
        val viewNumber: TextView = view.findViewById(R.id.gp_number_view)
        val titleLabel: TextView = view.findViewById(R.id.search_pathways_tv)
        val recyclerView: RecyclerView = view.findViewById(R.id.search_result_gp_list)
        val translateButton: ImageButton = view.findViewById(R.id.gp_translate_button)
    }

    private class GPSeparatorViewHolder(view: View) : BaseViewHolder(view) {
        val arrow: ImageView = view.findViewById(R.id.gp_arrow)
    }

    class PathwaysPanelViewHolder(view: View) : NonDrugQAPViewHolder(view)
    class PCUPanelViewHolder(view: View) : NonDrugQAPViewHolder(view)
    class LabIPanelViewHolder(view: View) : NonDrugQAPViewHolder(view)
    /**
     * Shared base for the pathways, PCU and lab panel rows; the three subclasses add nothing and
     * binding casts to this base, so each of their layouts must define the lab_panel_* ids.
     */
    open class NonDrugQAPViewHolder(view: View) : BaseViewHolder(view) {
        val header = view.findViewById<View>(R.id.lab_panel_header)
        val title = view.findViewById<TextView>(R.id.lab_panel_title)
        val icon = view.findViewById<ImageView>(R.id.lab_panel_icon)
        val toolbarButton = view.findViewById<ImageView>(R.id.lab_panel_toolbar)
    }

    private class RxTransitionsViewHolder(view: View) : BaseViewHolder(view) {
        val title: TextView = view.findViewById(R.id.search_result_tv)
    }

    class BQPViewHolder(view: View) : BaseViewHolder(view)

    /**
     * Fallback holder for any view type not matched in onCreateViewHolder, including the default
     * type 0.
     */
    open class RegularViewHolder(view: View) : BaseViewHolder(view) {

        val titleLabel = view.findViewById<TextView>(R.id.search_result_tv)
        val snippetLabel = view.findViewById<TextView>(R.id.search_result_sub_tv)
        val snippetDetailLabel = view.findViewById<TextView>(R.id.search_result_second_tv)
        val translateButton = view.findViewById<ImageButton>(R.id.translate_button)
        val snippetThirdTextView: TextView = view.findViewById(R.id.search_result_third_tv)
        val snippetFourthTextView: TextView = view.findViewById(R.id.search_result_fourth_tv)
        val searchResultsRecyclerView = view.findViewById<RecyclerView>(R.id.search_result_list)
    }

    /**
     * When null, the NLP row gets no embedded adapter, and showNlpIfNoBundle shows that row's more
     * label after layout.
     */
    private var nlpSearchBundle: NlpSearchBundle? = null
    /**
     * Read by onClickNlpShowMore for the logged search term, so it must be non-null before the NLP
     * show-more button is tapped.
     */
    private var searchBundleLastSearch: SearchBundle? = null
    /**
     * Row type codes; they are distinct and nonzero because 0 is the default from
     * RecyclerView.Adapter.getItemViewType and is treated as a regular row. A new code must be
     * added to both getItemViewType and onCreateViewHolder.
     */
    private var kQAPRow = 12
    private val kKPProw = 1
    private val kGARow = 2
    private val kGPRow = 3
    private val kGPSepRow = 4
    private val kPathwaysRow = 5
    private val kPCUPanelRow = 6
    private val kLabIPanelRow = 7
    private val kBQPRow = 8
    private val kRxTransitionRow = 9
    private val kNLPRow = 10
    private val kMMRow = 11

    /**
     * Position of the last row passed to onResultSelected.
     */
    private var lastSelected: Int = 0
    /**
     * Number of graphics panel results shown while collapsed; graphicsPanelCall only lowers it,
     * e.g. 4 with a 2-result panel becomes 2 and stays 2 for later panels.
     */
    private var columnCount = 0
    /**
     * Set by setSearchBundle to the adapter itself so onResultSelected can refresh the whole list.
     */
    private var searchResultAdapter: SearchResultAdapter? = null

    /**
     * When true, graphicsPanelCall hands the panel its full result list instead of the first
     * columnCount entries.
     */
    private var gpArrowPressed = false
    /**
     * Once true it stays true for later QAP rows, because makeQAPContentCall ORs the old value in;
     * only setSearchBundle resets it to false.
     */
    internal var isQapExpanded = false

    /**
     * Adapter over the current SearchBundle's results; it turns each result into a typed row and
     * routes row clicks back to the fragment.
     */
    internal inner class SearchResultAdapter : RecyclerView.Adapter<BaseViewHolder>() {

        private var searchBundle: SearchBundle? = null

        /**
         * Supplemental QAP content keyed by content id; makeQAPContentCall uses a hit instead of
         * fetching, and the map is shared with every QapSubResultsAdapter it builds.
         */
        var qapResponse: HashMap<String, QAPContent> = HashMap<String, QAPContent>()

        /**
         * Holds the most recently started supplemental QAP fetch; each new fetch replaces it.
         */
        private var qapAsyncTask: AsyncTaskGetQAPContent? = null

        /**
         * Inflates the layout for a row code and wraps it in the matching holder; any code not
         * listed, such as the default 0, falls to search_row with a RegularViewHolder.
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

        private fun expandRecyclerView(view: RecyclerView, expanded: Boolean, button: ImageButton) {
            if (expanded) {
                view.layoutParams = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                button.hide()
            } else {
                view.layoutParams.height = resources.getDimension(R.dimen.loading_view_height).toInt()
                button.show()
            }
        }

        private fun hasSnippetsInResults(): Boolean {
            return searchBundle?.searchResults?.any {
                !"ICG".equals(it.type, ignoreCase = true) && !StringTool.isEmpty(it.snippet)
            } ?: false
        }

        /**
         * Builds a fresh QapSubResultsAdapter for each call, passing the shared qapResponse map
         * and the bundle guid. The fragment must be attached and searchBundle set, because both
         * are force-unwrapped; a null content gives the adapter a null link list, which is used
         * for the loading state.
         */
        private fun updateSubResultRecyclerAdapter(
            content: QAPContent?,
            recyclerView: RecyclerView,
            expanded: Boolean,
            button: ImageButton
        ) {
            val response = qapResponse
            val adapter = QapSubResultsAdapter(context!!, content?.qapLinks,
                response, searchBundle!!.guid, expanded, recyclerView, button)

            recyclerView.adapter = adapter
        }

        /**
         * Sets the cleaned title, then picks one of three paths: content without supplemental data
         * is shown at once, cached supplemental content is shown expanded, and uncached
         * supplemental content starts an async fetch behind the loading view.
         */
        private fun makeQAPContentCall(content: QAPContent,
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

            // An explicit flag wins; when it is null, any non-empty contentId counts as
            // supplemental content.
            val hasSupplementalQapContent = content.isHasSupplementalQapContent
                ?: !StringUtils.isEmpty(content.contentId)

            if (!hasSupplementalQapContent) {
                // Expands when the row has few items or is already expanded, e.g. a description
                // plus two links gives numItems 3, so the list opens fully.
                isQapExpanded = (Companion.numItems(content) <= 3 || showAll || isQapExpanded)
                updateSubResultRecyclerAdapter(content, subResultView, isQapExpanded, button)
                return
            }

            // A cached response means the fetch already happened, so the row is shown expanded
            // with the cached content rather than this content's own links.
            if (qapResponse.containsKey(content.contentId)) {
                isQapExpanded = true
                updateSubResultRecyclerAdapter(qapResponse[content.contentId],
                    subResultView, isQapExpanded, button)
            } else {
                // Show the loading view while the supplemental content is fetched
                updateSubResultRecyclerAdapter(null, subResultView, isQapExpanded, button)
                // The loading view is shown and the list hidden until the callback, which receives
                // the layout, list and button, handles the response.
                layout.show()
                subResultView.hide()

                // Message processor and callback are attached before execute so the task has them
                // when it runs; the callback is handed this adapter and the fragment.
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
            view.setOnClickListener {
                val adapter = recyclerView.adapter as GPResultsAdapter
                val numberOfItems = adapter.itemCount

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
         * Fills the panel from the result's nested results. columnCount is first clamped to the
         * result count so the sublist cannot run past the end: with columnCount 3 and 2 results it
         * becomes 2.
         */
        private fun graphicsPanelCall(result: SearchResult, view: RecyclerView, tag: String, label: String) {
            val resultClick = result.searchResults.asSequence().toList()
            if (resultClick.size < columnCount) {
                columnCount = resultClick.size
            }
            if (gpArrowPressed) {
                val adapter = GPResultsAdapter(context, resultClick as ArrayList<SearchResult>, tag, label)
                view.adapter = adapter
            } else {
                val mutableList0 = resultClick.subList(0, columnCount).toMutableList()
                val adapter = GPResultsAdapter(context, mutableList0 as ArrayList<SearchResult>, tag, label)
                view.adapter = adapter
            }
        }

        /**
         * Uses only the first nested result, so the nested list must be non-empty and its snippet
         * non-null. The image id is the part of the result id after the last slash, e.g. "a/b/c"
         * gives "c", and an id without a slash is used whole.
         */
        private fun graphicalAnswersCall(result: SearchResult, holder: GraphicalAnswersViewHolder, tag: String, label: String) {
            val gridResults = result.searchResults.asSequence().toList()
            val imageResult = gridResults.first()
            holder.titleLabel.text = imageResult.title
            val contentId = imageResult.id.substringAfterLast("/")
            setImg(holder, imageResult.snippet!!, contentId, tag, label)
        }

        @Suppress("UNUSED_PARAMETER")
        private fun onQapExpandClick(layout: LinearLayout, fsr: FragmentSearchResults, adapter: SearchResultAdapter, recyclerView: RecyclerView, button: ImageButton, v: View) {
            layout.hide()
            isQapExpanded = true
            adapter.expandRecyclerView(recyclerView, isQapExpanded, button)
        }

        @Suppress("UNUSED_PARAMETER")
        private fun onPositiveFeedbackClick(fsr: FragmentSearchResults, positiveButton: ImageButton, negativeButton: ImageButton, v: View) {
            fsr.sendFeedback(true)
            fsr.resetFeedbackButtons(positiveButton, negativeButton, true)
        }

        @Suppress("UNUSED_PARAMETER")
        private fun onNegativeFeedbackClick(fsr: FragmentSearchResults, positiveButton: ImageButton, negativeButton: ImageButton, v: View) {
            fsr.sendFeedback(false)
            fsr.resetFeedbackButtons(positiveButton, negativeButton, false)
        }

        @Suppress("UNUSED_PARAMETER")
        private fun onRxTransitionsClick(fsr: FragmentSearchResults, v: View) {
            fsr.openRxTransitions()
        }

        @Suppress("UNUSED_PARAMETER")
        private fun onRxPanelClick(fsr: FragmentSearchResults, v: View) {
            fsr.openRxTransitions("panel_search_result")
        }

        @Suppress("UNUSED_PARAMETER")
        private fun onTranslateClick(fsr: FragmentSearchResults, result: SearchResult?, v: View) {
            fsr.toggleTranslateResult(result!!)
        }

        @Suppress("UNUSED_PARAMETER")
        private fun onQapMoreClick(fsr: FragmentSearchResults, result: SearchResult?, position: Int, view: View) {
            fsr.pushToItemInfo(result!!, position, "search_result_subresult")
        }

        @Suppress("UNUSED_PARAMETER")
        private fun onSubResultClick(fsr: FragmentSearchResults, result: SearchResult?, position: Int, v: View) {
            fsr.pushToItemInfo(result!!, position, "search_result_subresult")
        }

        /**
         * Only valid for BQP rows, because the holder is cast to BQPViewHolder before the
         * formatter sets arrow visibility.
         */
        private fun updateBqpArrowVisibility(fsr: FragmentSearchResults, holder: BaseViewHolder) {
            fsr.bqpSearchResultFormatter.setArrowVisibility(holder as BQPViewHolder)
        }

        @Suppress("UNUSED_PARAMETER")
        private fun onResultSelected(fsr: FragmentSearchResults, position: Int, result: SearchResult?, view: View) {
            searchResultAdapter?.notifyDataSetChanged()
            lastSelected = position
            if (result?.isNestedResults == false) {
                fsr.pushToItemInfo(result, position)
            }
        }

        private fun onClickNlpShowMore() {
            // Logs the term of the last search, so searchBundleLastSearch must be set before this
            // runs.
            EventUtil.logNlpShowMoreClickEvent(searchBundleLastSearch!!.searchTerm)
        }

        @Suppress("UNUSED_PARAMETER")
        private fun onNlpShowMoreClick(adapter: SearchResultAdapter, view: RecyclerView, moreLabel: View, showMore: Button, nlpLayout: LinearLayout, view1: View) {
            adapter.onClickNlpShowMore()
            view.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            moreLabel.hide()
            showMore.hide()
            nlpLayout.show()
        }

        @Suppress("UNUSED_PARAMETER")
        private fun showNlpIfNoBundle(fsr: FragmentSearchResults, nlpLayout: TextView) {
            if (fsr.nlpSearchBundle == null) {
                nlpLayout.show()
            }
        }

        @Suppress("UNUSED_PARAMETER")
        private fun onRiskFactorClick(fsr: FragmentSearchResults, magMutualResponse: MagMutualPanelRiskFactorResponse, searchTerm: String, position: Int, view: View) {
            fsr.displayMagMutualModal(magMutualResponse)
            EventUtil.riskFactorClick(searchTerm, position)
        }

        @Suppress("UNUSED_PARAMETER", "SameParameterValue")
        private fun onMagMutualPanelToggled(contentView: LinearLayout, fsr: FragmentSearchResults, position: Int, expanded: Boolean) {
            contentView.visibility = if (expanded) View.GONE else View.VISIBLE
            
            val layoutManager = fsr.listSearchResults.layoutManager
            val firstVisibleItemPosition = when (layoutManager) {
                is LinearLayoutManager -> layoutManager.findFirstVisibleItemPosition()
                else -> null
            }
            
            // Scrolls only when the panel is opening and is the first visible row, and only with a
            // LinearLayoutManager; the scroll is posted so it runs after the new content is laid
            // out.
            if (firstVisibleItemPosition != null && position == firstVisibleItemPosition && !expanded) {
                fsr.listSearchResults.post {
                    fsr.listSearchResults.smoothScrollToPosition(position)
                }
            }
            
            EventUtil.magMutualPanelStateClick(if (expanded) "Collapsed" else "Expanded")
        }

        /**
         * Binds by view type, and each branch force-casts the holder to the class
         * onCreateViewHolder made for that type. Separator rows bind nothing, and BQP rows only
         * update their arrow.
         */
        override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
            if (getItemViewType(position) == kGPSepRow || getItemViewType(position) == kBQPRow) {
                if (getItemViewType(position) == kBQPRow) {
                    updateBqpArrowVisibility(this@FragmentSearchResults, holder)
                }
                return
            }

            if (getItemViewType(position) == kRxTransitionRow) {
                val result = searchBundle?.searchResults?.get(position)
                val data = result?.snippet
                // A non-empty snippet becomes the title and opens the Rx panel on tap; otherwise
                // the title is left unchanged and a tap opens Rx transitions with no source.
                if (StringUtils.isNotEmpty(data)) {
                    (holder as RxTransitionsViewHolder).title.text = data
                    holder.itemView.setOnClickListener { onRxPanelClick(this@FragmentSearchResults, it) }
                    return
                }
                holder.itemView.setOnClickListener { onRxTransitionsClick(this@FragmentSearchResults, it) }
                return
            } else if (getItemViewType(position) == kKPProw) {
                val result = searchBundle?.searchResults?.get(position)
                (holder as KPPViewHolder).titleLabel.text = result?.title
                return
            } else if (getItemViewType(position) == kGARow) {
                val graphicsResultTag = searchBundle?.searchResults?.get(position)
                val img = holder as GraphicalAnswersViewHolder
                // Results come from the row's nested list, so this position must hold a non-null
                // result with at least one nested result.
                graphicalAnswersCall(graphicsResultTag!!, img, SearchBundle.ORIGIN_SEARCH_RESULT, "tap_", )
                return
            } else if (getItemViewType(position) == kQAPRow) {
                val qapResultTag = searchBundle?.searchResults?.get(position)

                // The row is hidden only when the content has neither an object id nor links;
                // qapContent must be non-null here.
                if (StringUtils.isEmpty(qapResultTag?.qapContent!!.objectID) && qapResultTag.qapContent!!.qapLinks.isEmpty()) {
                    holder.itemView.hide()
                } else {
                    (holder as QAPViewHolder)
                    holder.itemView.show()
                    holder.title.text = qapResultTag.qapContent!!.title
                    holder.moreBtn.setOnClickListener { onQapMoreClick(this@FragmentSearchResults, qapResultTag, position, it) }

                    if (qapResultTag.qapContent!!.qapLinks.isEmpty()) {
                        holder.subResultsRecyclerView.hide()
                        holder.moreBtn.hide()
                        holder.loadingView.hide()
                    } else {
                        holder.subResultsRecyclerView.show()
                        // numItems counts at most three links plus one for a description, so the
                        // button appears only with a description and three or more links, e.g.
                        // five links and no description give 3 and the button stays hidden.
                        if (numItems(qapResultTag.qapContent!!) > 3) {
                            holder.moreBtn.show()
                        } else {
                            holder.moreBtn.hide()
                        }
                        // The loading view is hidden before makeQAPContentCall, which shows it
                        // again only if it starts a fetch.
                        holder.loadingView.hide()

                        // Overwrites the raw title set above with the cleaned one, or hides it
                        // when the content has no title; rows without links keep the raw title.
                        makeQAPContentCall(qapResultTag.qapContent!!,
                            holder.title,
                            holder.subResultsRecyclerView,
                            false,
                            holder.moreBtn,
                            holder.loadingView)
                    }

                    holder.translateButton.setOnClickListener { onTranslateClick(this@FragmentSearchResults, qapResultTag, it ) }
                }
                return

            } else if (getItemViewType(position) == kGPRow) {

                val graphicsPanelResultTag = searchBundle?.searchResults?.get(position)
                val recyclerGraphicsPanelView = (holder as GPViewHolder).recyclerView

                graphicsPanelCall(graphicsPanelResultTag!!, recyclerGraphicsPanelView, SearchBundle.ORIGIN_SEARCH_RESULT, "tap_" )
                return
            } else if (getItemViewType(position) == kPathwaysRow) {
                val result = searchBundle?.searchResults?.get(position)

                // Neighbours at the list ends come back as null from getOrNull, which applyCorners
                // receives as is.
                val previous = searchBundle?.searchResults?.getOrNull(position - 1)
                val next = searchBundle?.searchResults?.getOrNull(position + 1)
                (holder as NonDrugQAPViewHolder)
                holder.header.applyCorners(previous, next)
                holder.title.text = result!!.title
                holder.itemView.setOnClickListener { onResultSelected(this@FragmentSearchResults, position, result, it) }
            } else if (getItemViewType(position) in listOf(kPCUPanelRow, kLabIPanelRow)) {
                val result = searchBundle?.searchResults?.get(position)

                val previous = searchBundle?.searchResults?.getOrNull(position - 1)
                val next = searchBundle?.searchResults?.getOrNull(position + 1)
                (holder as NonDrugQAPViewHolder)
                holder.header.applyCorners(previous, next)
                holder.title.text = result?.title
                // Builds an avatar image for the icon from the result title with white as the
                // default colour.
                AvatarDrawableWrapper().apply {
                    title = result?.title
                    imageView = holder.icon
                    defaultColor = Color.WHITE
                }.create()
                holder.toolbarButton.setOnClickListener { onRxPanelClick(this@FragmentSearchResults, it) }
                holder.itemView.setOnClickListener { onResultSelected(this@FragmentSearchResults, position, result, it) }
            } else if (getItemViewType(position) == kNLPRow) {
                holder as NLPViewHolder

                // Becomes true here only if the embedded adapter runs its callback before its
                // constructor returns; otherwise the check below takes the expanded branch.
                var moreButtonVisible = false
                nlpSearchBundle?.let { nlpBundle ->
                    holder.recyclerView.adapter = EmbeddedSearchResultAdapter(context!!, nlpBundle){
                        holder.moreLabel.show()
                        holder.showMore.show()
                        holder.nlpLayout.hide()
                        moreButtonVisible = true
                        EventUtil.logNlpTopSearchEvent(nlpBundle.topSearchResultTitle)
                        onResultSelected(this@FragmentSearchResults, position, it, holder.nlpLayout)
                    }
                }
                if (moreButtonVisible) {
                    holder.moreLabel.show()
                    holder.showMore.show()
                    holder.nlpLayout.hide()
                    // Collapsed, the embedded list is held to the loading view height until
                    // show-more releases it.
                    holder.recyclerView.layoutParams.height =
                            context!!.resources.getDimension(R.dimen.loading_view_height).toInt()
                } else {
                    holder.moreLabel.hide()
                    holder.showMore.hide()
                    holder.nlpLayout.show()
                    holder.recyclerView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                }
                holder.showMore.setOnClickListener { onNlpShowMoreClick(this@SearchResultAdapter, holder.recyclerView, holder.moreLabel, holder.showMore, holder.nlpLayout, it) }
                // Posted so it runs after this bind has hidden the label, letting a missing NLP
                // bundle show it again.
                holder.nlpLayout.post { showNlpIfNoBundle(this@FragmentSearchResults, holder.moreLabel) }
                return
            } else if (getItemViewType(position) == kMMRow) {
                val result = searchBundle?.searchResults?.get(position)
                // Without a recognized content id the row is left unbound.
                if (searchBundle?.recognizedContentId == null) return

                val sectionTitleLabel = result!!.title
                val headerView = (holder as MMViewHolder).headerView
                // Content starts collapsed on each bind, so recycling resets an expanded panel.
                val contentLinearLayout = holder.contentView.apply { visibility = View.GONE }


                val riskCats = result.magMutualResponse
                val riskSize = result.magMutualResponse?.riskCategories?.size ?: 0

                headerView.setup(sectionTitleLabel)
                // Passes the current visibility so the toggle knows the state before the tap.
                headerView.setOnClickListener { onMagMutualPanelToggled(contentLinearLayout, this@FragmentSearchResults, position, contentLinearLayout.visibility == View.VISIBLE) }
                // With no risk response, the header still toggles but the content stays empty.
                if (riskCats == null) return
                createRiskFactors(
                    this@FragmentSearchResults,
                    contentLinearLayout,
                    riskCats,
                    sectionTitleLabel,
                    position,
                    riskSize,
                   { onRiskFactorClick(this@FragmentSearchResults,riskCats,sectionTitleLabel, position, it) }
                )
                return
            } else {
                (holder as RegularViewHolder)
                var result: SearchResult? = null
                // The result is read only inside the list bounds, and the title line then requires
                // a non-null result.
                if (searchBundle != null && position < searchBundle!!.searchResults.size) {
                    result = searchBundle!!.searchResults[position]
                }
                val wrapper = holder

                wrapper.titleLabel.setText(result!!.title)
                wrapper.snippetLabel.text = result.snippet ?: ""
                var snippetDetail: String? = null
                result.snippetDetail?.let {
                    snippetDetail = it
                }

                wrapper.snippetDetailLabel.text = snippetDetail
                wrapper.translateButton.setOnClickListener { onTranslateClick(this@FragmentSearchResults, result, it)}

                // The fourth label shows the components snippet only when the result has a snippet
                // detail, and is hidden otherwise.
                fun showFourthLabel(label: TextView?) {
                    if (snippetDetail != null && label !=null) {
                        label.text = result.snippetByType(SearchSnippet.Types.COMPONENTS)
                        label.show()
                    } else {
                        label?.hide()
                    }
                }

                // The third label is always shown with the indications snippet, and both extra
                // labels open the result as a sub-result.
                wrapper.snippetThirdTextView.setOnClickListener { onSubResultClick(this@FragmentSearchResults, result, position, it) }
                wrapper.snippetThirdTextView.show()
                wrapper.snippetThirdTextView.text = result.snippetByType(SearchSnippet.Types.INDICATIONS)
                showFourthLabel(wrapper.snippetFourthTextView)
                wrapper.snippetFourthTextView.setOnClickListener { onSubResultClick(this@FragmentSearchResults, result, position, it)}
                wrapper.translateButton.show()

            }
        }

        override fun getItemCount(): Int {
            // Zero rows until a bundle with results is set.
            return searchBundle?.searchResults?.size ?: 0
        }

        /**
         * Special row codes apply only to primary, non-nested searches and positions below
         * MAX_PANEL_COUNT; everything else, and any unmatched type, gets the default code 0, which
         * becomes a regular row.
         */
        override fun getItemViewType(position: Int): Int {
            val firstResult = searchBundle?.firstResult
            // Both flags must be exactly false and true; a null flag or a null first result makes
            // the search non-primary.
            val isPrimarySearch = firstResult?.isNested == false && (firstResult.isPrimarySearch == true)
            if (isPrimarySearch && position < RxRecommendationsPanelHandler.MAX_PANEL_COUNT) {
                val result = searchBundle?.searchResults?.get(position)
                if (result?.type == Options.SEARCH_TYPE_RX_TRANSITIONS_FOR) {
                    return kRxTransitionRow
                }
                if ((result?.type == Options.SEARCH_TYPE_WNB_PANEL) || (result?.type == Options.SEARCH_TYPE_EMBEDDABLE)) {
                    return kQAPRow
                }
                if (result?.type == Options.SEARCH_TYPE_KPP) {
                    return kKPProw
                }
                if (result?.type == Options.SEARCH_TYPE_GRAPHICS_ANSWERS) {
                    val searchResultsMutableCopy = searchBundle?.resultsMutableCopy!!
                    // A graphics answers row is used only when the mutable copy starts with an Rx
                    // transitions result followed by a graphics answers result; otherwise the
                    // result falls through to a regular row.
                    if (searchResultsMutableCopy.size > 0 && searchResultsMutableCopy[0].type == Options.SEARCH_TYPE_RX_TRANSITIONS && searchResultsMutableCopy[1].type == Options.SEARCH_TYPE_GRAPHICS_ANSWERS) {
                        return kGARow}
                }
                if (result?.type == Options.SEARCH_TYPE_GRAPHICS_PANEL) {
                    return kGPRow
                }
                if (result?.type == Options.SEARCH_TYPE_PATHWAYS_PANEL) {
                    return kPathwaysRow
                }
                if (result?.type == Options.SEARCH_TYPE_PCU_PANEL) {
                    return kPCUPanelRow
                }
                if (result?.type == Options.SEARCH_TYPE_LABI_PANEL) {
                    return kLabIPanelRow
                }
                if (result?.type == Options.SEARCH_TYPE_BQP_PANEL) {
                    return kBQPRow
                }
                if (result?.type == Options.SEARCH_TYPE_NLP) {
                    return kNLPRow
                }
                if (result?.type == Options.SEARCH_TYPE_MAGMUTUAL_PANEL) {
                    return kMMRow
                }
                if (result?.type == Options.SEARCH_TYPE_SEPARATOR_TEXT) {
                    return kGPSepRow
                }
            } else {
                // Outside a primary search every row is typed as a regular row.
                return super.getItemViewType(position)
            }
            return super.getItemViewType(position)
        }

        fun setSearchBundle(bundle: SearchBundle) {
            // The expansion flag is reset before the new results bind, so QAP rows of a new search
            // start collapsed.
            isQapExpanded = false
            searchBundle = bundle
            searchResultAdapter = this@SearchResultAdapter

            notifyDataSetChanged()
        }

    }

    companion object {

        /**
         * Returns 0 to 4: one for a non-null description plus up to three links, e.g. a
         * description and five links give 4.
         */
        private fun numItems(content: QAPContent): Int {
            var count = if (content.description == null) 0 else 1
            var x = 0

            while (x < content.qapLinks.size && x < 3) {
                count++
                x++
            }

            return count
        }

        /**
         * Strips at most one pass of case-sensitive suffixes in the order shown and then trims,
         * e.g. "Dose click here" gives "Dose", but "X go to the summary click here" gives "X go to
         * the summary" because the summary suffix is checked before "click here" is removed.
         */
        fun cleanQapTitle(title: String): String {
            return title.removeSuffix("Go to the Summary").removeSuffix(
                "go to the summary"
            ).removeSuffix("click here").trim()

        }
    }
}
