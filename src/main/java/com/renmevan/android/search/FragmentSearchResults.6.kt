package com.renmevan.android.search

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.divider.MaterialDividerItemDecoration
import com.renmevan.android.R
import com.renmevan.android.UtdFragmentBase
import com.renmevan.android.search.kppsearchresult.KPPSearchResultFormatter
import com.renmevan.android.search.magmutual.MagMutualHeaderView
import com.renmevan.android.search.nlpsearchresult.NLPResultsAdapter
import com.renmevan.android.search.nondrugqapresult.LabIPanelAdapter
import com.renmevan.android.search.nondrugqapresult.NonDrugQAPHandler
import com.renmevan.android.search.nondrugqapresult.NonDrugQAPSearchResult
import com.renmevan.android.search.nondrugqapresult.PCUPanelAdapter
import com.renmevan.android.search.nondrugqapresult.PathwaysAdapter
import com.renmevan.android.ui.Utils
import com.renmevan.android.ui.conditionalVisibilityToggle
import com.renmevan.android.ui.hide
import com.renmevan.android.ui.show
import com.renmevan.android.util.OSSupportUtil
import com.renmevan.app.client.tools.LocalItemInfo
import com.renmevan.tools.StringTool
import com.renmevan.web.api.content.ItemInfo
import com.renmevan.web.api.content.MagMutualPanelBundle
import com.renmevan.web.api.content.NlpSearchBundle
import com.renmevan.web.api.content.QAPContent
import com.renmevan.web.api.content.QAPSection
import com.renmevan.web.api.content.SearchBundle
import com.renmevan.web.api.content.SearchResult
import org.apache.commons.lang.StringUtils

/**
 * Fragment that lists search results. Rows are bound by holder type, so one bundle can mix plain
 * results, panels and the AI (NLP) section.
 */
class FragmentSearchResults : UtdFragmentBase() {

    var aLinksOpen: Boolean = false

    @ColorRes
    private var color: Int = R.color.green_shade_1

    /**
     * Null means the AI (NLP) results have not arrived yet. Once set, an empty result list means
     * no results, which the NLP row shows differently from loading.
     */
    private var nlpSearchBundle: NlpSearchBundle? = null

    /**
     * Lateinit, so every use checks isInitialized first; reading it before assignment throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var nonDrugQAPHandler: NonDrugQAPHandler

    private val GRAPHICS_PANEL = "GRAPHICS_PANEL"
    /**
     * Bound to the main looper so the delayed NLP "still fetching" update runs on the UI thread.
     */
    private var handler = Handler(Looper.getMainLooper())
    /**
     * Recomputed on each graphics panel bind and used both for the grid span and for the separator
     * rule.
     */
    private var columnCount = 0
    private var kppExpandedStateList: List<Boolean> = ArrayList()
    /**
     * Passed into each new BQP formatter so a rebound BQP row reopens on the same tab.
     */
    var selectedTabPosition = 0
    /**
     * Two expand-state lists handed to the BQP formatter, so expansion survives rebinding.
     */
    var bqpExpandStateList = listOf(listOf<Boolean>(), listOf<Boolean>())
    
    open class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view)

    private class GPSeparatorViewHolder(view: View) : BaseViewHolder(view) {
        val arrow: ImageView = view.findViewById(R.id.gp_arrow)
    }

    class MMViewHolder(view: View) : BaseViewHolder(view) {
        val headerView: MagMutualHeaderView = view.findViewById(R.id.mm_header)
        val contentView: LinearLayout = view.findViewById(R.id.mm_content)
    }

    private class RxTransitionsViewHolder(view: View) : BaseViewHolder(view) {
        val title: TextView = view.findViewById(R.id.search_result_tv)
    }

    // General purpose search result adapter.
    inner class SearchResultAdapter : RecyclerView.Adapter<BaseViewHolder>() {
        // We use this to determine on each bind which result type goes into the list.
        private var searchBundle: SearchBundle? = null

        private fun setSearchBundle(searchResult: SearchBundle?) {
            searchBundle = searchResult
        }

        /**
         * Counts only results not flagged isHideInResults; onBindViewHolder applies the same
         * filter, so row positions index the visible list.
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
         * Holders are recycled, so each branch resets or clears what an earlier row may have left
         * behind before filling it in.
         */
        override fun onBindViewHolder(holder: BaseViewHolder, @SuppressLint("RecyclerView") position: Int) {

            var searchResult: SearchResult? = null
            // Filters out hidden results and then indexes by position, matching getItemCount. With
            // an empty result list, searchResult stays null and the type branches must cope with
            // that.
            if (searchBundle!!.searchResults.size > 0) {
                // Lets grab the search result for this row of the list
                searchResult = searchBundle!!.searchResults.filterNot {
                    it.isHideInResults
                }[position]
            }

            if (holder is RegularViewHolder) {
                holder.itemView.setBackgroundResource(R.drawable.row_background_selector)
                holder.setButtonMode(false)
                // An empty bundle shows the "no results" text in the first row and returns before
                // any click listener is attached.
                if (searchBundle!!.searchResults.size == 0 && position == 0) {
                    holder.searchText.text = context.getString(R.string.no_results_found)
                    return
                } else {
                    // Recycled rows keep the child views added for the previous result, so both
                    // wrappers are hidden and emptied before anything is added.
                    holder.resultSubtextWrapper.visibility = View.GONE
                    holder.resultSubtextWrapperLinear.visibility = View.GONE
                    holder.resultSubtextWrapper.removeAllViews()
                    holder.resultSubtextWrapperLinear.removeAllViews()

                    // Position indexes the filtered list, which is never longer than the full
                    // list.
                    if (position < searchBundle!!.searchResults.size) {
                        val res = searchResult!!
                        val stringExtra = res.title
                        var searchTitle=  (searchResult as SearchResult).notes
                        if (searchTitle!=null && searchTitle.isNotEmpty()) {
                            holder.ibnSubText.visibility = View.VISIBLE
                            holder.ibnSubText.text = HtmlCompat.fromHtml(
                                searchTitle!!,
                                HtmlCompat.FROM_HTML_MODE_COMPACT
                            )
                        }

                        holder.searchText.text = HtmlCompat.fromHtml(
                            stringExtra,
                            HtmlCompat.FROM_HTML_MODE_COMPACT
                        )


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
                                // Pathways rows get a "Pathways: " prefix unless customizedBy is
                                // non-blank. In that case the customizer goes in searchTitle and
                                // the prefix is dropped. This plain-text title replaces the HTML
                                // title set above.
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
                                // Rows without an icon get 10dp padding on the left, top and
                                // bottom, and none on the right.
                                val dp10 = Utils.convertDpToPixels(10,context)
                                holder.searchResultWrapper.setPadding(dp10, dp10, 0, dp10)
                            }
                        }

                        // Clearing the snippet makes the snippet branch below skip ICG results. It
                        // changes the result object itself, so the snippet stays gone on later
                        // binds.
                        if ("ICG".equals(res.type, ignoreCase = true)) {
                            res.snippet = null
                        }

                        // Nested results become child links. Drug landing pages use
                        // resultSubtextWrapper, and formulation pages use the linear wrapper.
                        // Clearing the background removes the row selector set at the top.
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
                                // The label is preferred, and the title is used only when the
                                // label is empty.
                                var displaySearchResult =item.label
                                if (StringTool.isEmpty(displaySearchResult)) {
                                    displaySearchResult = item.title
                                }
                                if (isDrugLandingPage) {
                                    // Each word becomes its own TextView so the wrapper can break
                                    // lines between words. Every word but the last keeps a
                                    // trailing space. For example, "Oral solution" gives "Oral "
                                    // and "solution". Trailing empty tokens are dropped by
                                    // dropLastWhile.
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
                                        // Every word view of an item opens that item's link, after
                                        // parameters are injected using the context.
                                        linkText.setOnClickListener{
                                            var link = StringTool.injectParamForSearchLinks(
                                                item.link,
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
                                    // A "  |  " separator goes between nested items but not after
                                    // the last one.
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
                                    // The margins are raw pixels, not dp: 25 on the left, and 60
                                    // below every item except the last.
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
                                            item.link,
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
                            holder.resultSubtextWrapper.visibility = View.VISIBLE
                            val textView = TextView(context)
                            textView.layoutParams = LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT
                            )
                            // For dark and light mode we just need to change the font color to be appropriate.
                            val theSnippet = res.snippet
                            // The snippet marks search terms with <b>. In dark mode the whole
                            // snippet is wrapped in #888888 and each bold term is switched to
                            // #CCCCCC. For example, "a <b>x</b> b" becomes <font color="#888888">a
                            // </font><font color='#CCCCCC'><b>x</b></font><font color="#888888">
                            // b</font>. In light mode only the bold terms are wrapped in black.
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
                            // This base color applies to any snippet text that no font tag covers.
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
                        // Smart links are set for every row that has a result, whatever its branch
                        // above.
                        setSmartLinks((searchResult as SearchResult), holder.smartLinksList)
                    }

                    // The click listener is outside the position check, so it is reattached on
                    // every bind of a non-empty row. search_result_position is 1-based.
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
                // The drawable padding is raw pixels.
                holder.title.compoundDrawablePadding = 16
                holder.title.text = (searchResult as SearchResult?)?.title
                holder.itemView.setOnClickListener {
                    trackEvent("search", "rx-transitions-qap-click");
                    RxTransitionsDialogFragment().show(
                        this@FragmentSearchResults.childFragmentManager,
                        "Rx transitions dialog"
                    )
                }
            } else if (holder is LabIPanelViewHolder) {
                val labIPanelList = holder.panelList
                // The panel list is filled only when the row's result is a NonDrugQAPSearchResult.
                if (searchResult is NonDrugQAPSearchResult) {
                    val labIPanel = (searchResult as NonDrugQAPSearchResult).nonDrugQAPSearchResults
                    labIPanelList.layoutManager = LinearLayoutManager(context)

                    // The divider is not drawn after the last panel item.
                    val divider = MaterialDividerItemDecoration(context, LinearLayoutManager.VERTICAL)
                    divider.setDividerColor(ContextCompat.getColor(context, R.color.search_result_row_divider))
                    divider.isLastItemDecorated = false
                    labIPanelList.addItemDecoration(divider)
                    // A 1-based position string for the adapter, e.g. row 0 gives "1".
                    val resultPosition = (position + 1).toString()
                    labIPanelList.adapter = LabIPanelAdapter(position, resultPosition, context, this@FragmentSearchResults, labIPanel as ArrayList<SearchResult>)
                    if (this@FragmentSearchResults::nonDrugQAPHandler.isInitialized)
                        nonDrugQAPHandler.setPanelHeight(holder)
                }
            }  else if (holder is PCUPanelViewHolder) {
                val pcuPanelList = holder.panelList
                if (searchResult is NonDrugQAPSearchResult) {
                    // Only the first nested result's QAP contents are shown; first() throws
                    // NoSuchElementException if that list is empty.
                    val qapContent = (searchResult as NonDrugQAPSearchResult).nonDrugQAPSearchResults.first().qapContents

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
                    val pathways = (searchResult as NonDrugQAPSearchResult).nonDrugQAPSearchResults
                    pathwaysList.layoutManager = LinearLayoutManager(context)
                    pathwaysList.adapter = PathwaysAdapter(context, this@FragmentSearchResults, pathways as ArrayList<SearchResult>)
                    if (this@FragmentSearchResults::nonDrugQAPHandler.isInitialized)
                        nonDrugQAPHandler.setPanelHeight(holder)
                }
                // Only show rx transitions link if it is enabled
                if (utdClient.isRxTransitionsEnabled) {
                    holder.rxTransitionsLink.show()
                    holder.rxTransitionsLink.setOnClickListener { RxTransitionsDialogFragment().show(childFragmentManager, "Rx transitions dialog") }
                } else {
                    holder.rxTransitionsLink.hide()
                }
            } else if(holder is BQPViewHolder) {
                // With an empty bundle there is no result, and the BQP row binds nothing.
                searchResult ?: return
                if (activity is SearchResultsActivity) {
                    // Ranking is recorded as "row~total", where total counts hidden results too.
                    // For example, the second row of a 15-result bundle gives "2~15".
                    val searchPosition = (position + 1).toString() + "~" + searchBundle!!.searchResults.size.toString()
                    (activity as SearchResultsActivity?)!!.rankingInfoList["bqp"] = SearchResultInfo(
                        (position + 1).toString(), searchPosition)
                }
                val bqpViewHolder = holder as BQPViewHolder
                bqpViewHolder.title.text = (searchResult as SearchResult).title
                bqpViewHolder.bqpTranslate.conditionalVisibilityToggle((searchResult as SearchResult).availableLanguageCodeSet != null && (searchResult as SearchResult).availableLanguageCodeSet.size > 1)
                bqpViewHolder.bqpTranslate.setOnClickListener {
                    (activity as? TabActivity)?.presentBqpTranslatedDialog((searchResult as? SearchResult)?.link)
                }
                val bqpTabs = bqpViewHolder.tabLayout
                // Listeners are cleared first because a recycled tab layout would otherwise fire
                // the previous row's listener too.
                bqpTabs.clearOnTabSelectedListeners()
                val theActivity = activity
                // Requires the activity to be a SearchResultsActivity. A detached fragment (null
                // activity) throws on !!, and another activity type throws ClassCastException.
                bqpSearchResultFormatter = theActivity?.let {
                    (it as SearchResultsActivity).bqpVersion =  (searchResult as SearchResult).contentVersion
                    it.panelId =  (searchResult as SearchResult).id
                    BQPSearchResultFormatter(it, this@FragmentSearchResults, searchResult as SearchResult, bqpViewHolder.kppSubBqp, selectedTabPosition, bqpExpandStateList)
                }!!

                // Tab setup returns the tab state that the selection listener needs.
                val selectedTabs = bqpSearchResultFormatter.setupTabs(bqpTabs)

                bqpTabs.addOnTabSelectedListener(BqpTabSelectedListener(this@FragmentSearchResults, bqpTabs, selectedTabs))

                // The fade overlay tracks the currently selected tab whenever the tab strip
                // scrolls.
                bqpTabs.viewTreeObserver.addOnScrollChangedListener {
                    val summaryTab = holder.tabLayout.selectedTabPosition
                    bqpSearchResultFormatter.toggleFadeOverlay(summaryTab)
                }
            } else if (holder is KPPViewHolder) {
                val kppViewHolder: KPPViewHolder = holder as KPPViewHolder
                val kppList: RecyclerView = kppViewHolder.recyclerView
                kppList.layoutManager = LinearLayoutManager(context)
                if (searchResult != null) {
                (searchResult as SearchResult).searchResultsSize.takeIf { it > 0 } ?.let {
                    if (activity is SearchResultsActivity) {
                        (activity as SearchResultsActivity?)!!.panelId =  (searchResult as SearchResult).id
                            val searchPosition = position.plus(1).toString() + "~" + searchBundle!!.searchResults.size.toString()
                            (activity as SearchResultsActivity?)!!.rankingInfoList["kpp"] = SearchResultInfo(
                                position.plus(1).toString(), searchPosition)

                    }

                    val kppsearchResultFormatter = KPPSearchResultFormatter()
                    kppsearchResultFormatter.formatKPP(kppViewHolder, searchResult as SearchResult, kppExpandedStateList, this@FragmentSearchResults, context)
                }
              }

            } else if (holder is GraphicalAnswersViewHolder) {
                if (searchResult != null) {
                    if ((searchResult as SearchResult).searchResultsSize > 0) {
                        val graphicalAnswersHolder = holder as GraphicalAnswersViewHolder
                        graphicalAnswersCall(searchResult as SearchResult, 
                            graphicalAnswersHolder,
                            (position + 1).toString(),
                            (searchResult as SearchResult).meta.searchRank.toString()
                        )
                    }
                }
            } else  if (holder is GPViewHolder) {
                val gp_viewholder = holder as GPViewHolder
                val title = gp_viewholder.titleLabel
                val recyclerView: RecyclerView = gp_viewholder.recyclerView
                // Recomputed on each bind, so the grid follows the current column count.
                columnCount = getColumnCount()
                recyclerView.layoutManager = GridLayoutManager(context, columnCount)

                if (searchResult != null) {
                    (searchResult as SearchResult).searchResultsSize.takeIf { it > 0 } ?.let {
                        // The separator shows when all results fit in one grid row. For example,
                        // with 3 columns, 3 results show it and 4 hide it.
                        if ((searchResult as SearchResult).searchResultsSize <= columnCount) {
                            gp_viewholder.separator.visibility = View.VISIBLE
                        } else {
                            gp_viewholder.separator.visibility = View.GONE
                        }
                        title.text = (searchResult as SearchResult).title
                        graphicsPanelCall(searchResult as SearchResult, recyclerView, 
                            (searchResult as SearchResult).meta.searchRank.toString(),
                            (position + 1).toString()
                        )
                    }
                }
            } else  if (holder is GPSeparatorViewHolder) {
                // The separator row finds the first GRAPHICS_PANEL result in the full bundle,
                // hidden ones included. Its arrow is wired only when both that result and the
                // fragment's gp_recycler_view exist.
                val recyclerView : RecyclerView? = view?.findViewById(R.id.gp_recycler_view)
                val adapter = listSearchResults.adapter as SearchResultAdapter
                val searchBundle: SearchBundle? = adapter.searchBundle
                var selectedSearchResult : SearchResult? = null
                val bundleResults = searchBundle?.searchResults
                if (bundleResults != null) {
                    val iterator = bundleResults.iterator()
                    while (iterator.hasNext()) {
                        val searchResult = iterator.next() as SearchResult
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
                    val qap_viewholder = holder as QAPViewHolder
                    val title = qap_viewholder.titleLabel
                    var tabLayout = qap_viewholder.tabLayout
                    val subtitle = qap_viewholder.subtitleLabel
                    val recyclerView: RecyclerView = qap_viewholder.recyclerView
                    val divider = DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL)
                    val drawable: Drawable? = ContextCompat.getDrawable(requireContext(), R.drawable.search_results_divider)
                    divider.setDrawable(drawable!!)
                    recyclerView.addItemDecoration(divider)
                    val expandView = qap_viewholder.expandView
                    val loadingView = qap_viewholder.loadingView
                    expandView.setOnClickListener(QapExpandClickListener(loadingView, this@FragmentSearchResults, this, recyclerView, expandView))
                    recyclerView.layoutManager = LinearLayoutManager(context)
                    // A subtitle is shown only for the drug_formulary panel type.
                    var subtitleStr : String? = if ("drug_formulary" == (searchResult as SearchResult?)?.panelType) context.getString(R.string.qap_drug_formulary_subtitle) else null
                    // Show or hide the subtitle.
                    // only show subtitle if the panel type requires a message.
                    if (StringUtils.isEmpty(subtitleStr)) {
                        subtitle.visibility = View.GONE
                    } else {
                        subtitle.text = subtitleStr
                        subtitle.visibility = View.VISIBLE
                    }

                    val qapContent = (searchResult as SearchResult?)?.qapContents
                    var rxTransitionsResult : SearchResult? = null
                    // If several children have type rx_transitions, the last one wins. The !!
                    // throws if the result or its searchResults is null.
                    for (result in (searchResult as SearchResult?)?.searchResults!!) {
                        if (result.type == "rx_transitions") {
                            rxTransitionsResult = result
                        }
                    }

                    if (qapContent != null && qapContent.isNotEmpty()) {
                        val content = qapContent[0]
                        if (rxTransitionsResult != null) {
                            // Rx transitions are added as an extra section of the first content
                            // tab only.
                            content.sections.add(QAPSection(resources.getString(R.string.rx_transitions), "rx_transitions", listOf(rxTransitionsResult)))
                        }

                        var multipleTabs = false
                        for (qc in qapContent) {
                            // The tab strip shows only if at least one content has a label. Every
                            // content still gets a tab, tagged with its QAPContent for the
                            // selection listener.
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

                        // The first content is loaded initially; other tabs load through the tab
                        // listener.
                        makeQAPContentCall(content!!, title, recyclerView, false, expandView, loadingView)
                    }

                // This is how the ai (nlp) search result row looks
            } else if (holder is NLPViewHolder) {
                val aiProgress: ProgressBar = (holder as NLPViewHolder).aiProgress
                val aiFetchingResults: TextView = (holder as NLPViewHolder).aiFetchingResults
                val aiNoResults: TextView = (holder as NLPViewHolder).aiNoResults
                val aiResults: RecyclerView = (holder as NLPViewHolder).aiResults
                val fadeView: View = (holder as NLPViewHolder).fadeView
                val showMoreButton: Button = (holder as NLPViewHolder).showMoreButton
                val nlpReportTextView: TextView = (holder as NLPViewHolder).aiHeaderSubtext
                val feedbackLayout: LinearLayout = (holder as NLPViewHolder).feedbackLayout
                val thumbsUpButton: ImageButton =(holder as NLPViewHolder).thumbsUpButton
                val thumbsDowButton: ImageButton = (holder as NLPViewHolder).thumbsDowButton
                thumbsUpButton.setOnClickListener {
                    // The thumbs buttons are mutually exclusive toggles. The feedback dialog opens
                    // on every tap, even when deselecting. The new selected state is what gets
                    // tracked.
                    thumbsUpButton.isSelected = !thumbsUpButton.isSelected
                    thumbsDowButton.isSelected  =false
                    NLPFeedbackDialogFragment("positive").show(childFragmentManager, "NLP feedback dialog")
                    FA.trackClick(
                        FA.SEARCH,
                        FA.NLP_POSITIVE_FEEDBACK_SELECTED,
                        thumbsUpButton.isSelected.toString()
                    )
                }
                thumbsDowButton.setOnClickListener {
                    thumbsUpButton.isSelected = false
                    thumbsDowButton.isSelected  = !thumbsDowButton.isSelected
                    NLPFeedbackDialogFragment("negative").show(childFragmentManager, "NLP feedback dialog")
                    FA.trackClick(
                        FA.SEARCH,
                        FA.NLP_NEGATIVE_FEEDBACK_SELECTED,
                        thumbsDowButton.isSelected.toString()
                    )
                }

                // Each bind resets the row to its collapsed form: a 200dp result list, with
                // feedback and the report line hidden.
                fadeView.hide()
                showMoreButton.hide()
                nlpReportTextView.hide()
                feedbackLayout.hide()
                aiResults.layoutParams.height = Utils.convertDpToPixels(200,context)

                // "Show more" lets the list wrap its full content and reveals the feedback
                // controls.
                showMoreButton.setOnClickListener {
                    feedbackLayout.show()
                    fadeView.hide()
                    showMoreButton.hide()
                    aiResults.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    setAdapterCount()
                }

                val nlpBundle = nlpSearchBundle
                val nlpResults = nlpBundle?.searchResults

                // A null bundle means results are still pending. If it is still null after 6000 ms
                // (6 s), the "fetching" message appears beneath the spinner.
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

                // More than two children is taken to mean the risk factors were already added, so
                // a rebind returns early rather than adding duplicates.
                if (contentView.childCount > 2) {
                    return
                }
                // Only a MagMutualPanelBundle is used. A null panel list skips the block, but an
                // empty one makes first() throw.
                val magMutualStuff = searchBundle?.customSearchPanelResults?.first()
                (magMutualStuff as? MagMutualPanelBundle)?.data?.riskFactorResponseList?.forEachIndexed { i, response ->

                        val title = response.riskFactor
                        if (title != null) {
                            val textView = Utils.getBulletedTextView(context, title, R.color.green_shade_2)
                            // The tag index counts every response, including skipped ones whose
                            // riskFactor is null.
                            textView.tag = "riskFactor_$i"
                            textView.maxLines = 2
                            textView.ellipsize = TextUtils.TruncateAt.END
                            textView.setOnClickListener {
                                trackEvent(FA.SEARCH, FA.MM_RISK_FACTOR_RESULT_HASHTAG)

                                getTabActivity().presentMagMutualDialog(
                                    response.riskFactorUrl,
                                    getString(R.string.risk_factor)
                                )
                            }
                            contentView.addView(textView)
                        }
                }

                // Only the first row reports collapse changes to the activity.
                headerView.setOnCollapseChanged { isCollapsed ->

                    if (position == 0) {
                        getTabActivity().onMagMutualPanelStateChange(isCollapsed)
                    }
                }
            }
        }
    }
}
