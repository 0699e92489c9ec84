/*
 * Binds section-type search results into expandable rows. Each row shows a title, a snippet and
 * optional practice-point content in WebViews, plus a list of tappable graphic links whose type
 * placeholders are replaced by icons. On each bind, onBindViewHolder reads ranking status from the
 * hosting SearchResultsActivity, fills the row, and then restores its open or closed state from
 * kppExpandedStateList, which the caller owns and which outlives recycled holders. A row click
 * toggles that state and logs an event, and a graphic tap passes the graphic id to
 * ViewGraphicActivity().processGraphicOrFigure. A non-empty bpqTabTitle puts the adapter in BQP
 * mode, which changes the ranking key, the event logger and the graphic section name.
 */
package com.renmevan.android.search

import android.annotation.SuppressLint
import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView

import com.renmevan.android.R
import com.renmevan.android.UtdApplication
import com.renmevan.android.content.AppActionInterface
import com.renmevan.android.content.ViewGraphicActivity
import com.renmevan.android.tools.DialogFactory
import com.renmevan.android.tools.FirebaseCrashlyticsLogging
import com.renmevan.android.ui.Utils
import com.renmevan.android.ui.hide
import com.renmevan.android.ui.show
import com.renmevan.android.util.EventUtil
import com.renmevan.android.util.HtmlUtil
import com.renmevan.android.util.TextUtils
import com.renmevan.web.api.content.SearchResult

import java.util.Locale

/**
 * kppExpandedStateList is indexed by adapter position, so it needs at least as many entries as
 * items; a null entry means that position has not been bound with a snippet yet.
 */
class KPPResultsAdapter(
    val context: Context,
    val fragment: FragmentSearchResults,
    val topicId: String,
    searchResults: ArrayList<SearchResult>,
    val kppExpandedStateList: MutableList<Boolean?>,
    val bpqTabTitle: String = "",
    val version: String = "",
) : RecyclerView.Adapter<FragmentSearchResults.BaseViewHolder>() {

    /**
     * getItemCount and onBindViewHolder both read this list, so replacing it needs a RecyclerView
     * notify call before the rows change.
     */
    var items: ArrayList<SearchResult> = searchResults

    /**
     * Copied from the activity's ranking info on every bind and later passed to event logging and
     * graphic handling; both stay empty while no entry exists for the current mode.
     */
    var status = ""
    var searchInfo = ""

    /**
     * Placeholder tokens put at the start of each graphic label and found by plain substring
     * search, so each token must stay distinct from the others for the right icon to land.
     */
    private val TABLE = "%tabl%"
    private val ALGO = "%algo%"
    private val FIGURE = "%figu%"
    private val MOVIE = "%movi%"
    private val IMAGE = "%imag%"

    override fun onBindViewHolder(holder: FragmentSearchResults.BaseViewHolder, position: Int) {
        (fragment.activity as SearchResultsActivity).rankingInfoList[if (isBQP()) "bqp" else "kpp"]?.let {
            status = it.status
            searchInfo = it.searchInfo
        }

        if (holder is KPPViewHolder) {
            val item = items[position]
            // Only UTD_SECTION results with a non-empty snippet get content and a restored
            // expanded state.
            if (item.type == "UTD_SECTION") {
                if (!item.markupTitle.isNullOrEmpty()) {
                    // The markup title is parsed as HTML after TextUtils.handleSuperAndSubscript
                    // runs on it, and the plain title is used when the markup is missing.
                    holder.titleTextView.text = HtmlCompat.fromHtml(TextUtils.handleSuperAndSubscript(item.markupTitle), HtmlCompat.FROM_HTML_MODE_COMPACT)
                } else {
                    holder.titleTextView.text = item.title
                }
                if (!item.snippet.isNullOrEmpty()) {
                    val webView = holder.kppSnippetWebview
                    setWebViewSettings(webView)
                    val snippet = addHeading(item)
                    // A null base URL and a null history URL load the string as standalone HTML.
                    webView.loadDataWithBaseURL(
                        null,
                        HtmlUtil().injectKPPAssets(context, snippet),
                        "text/html",
                        "UTF-8",
                        null
                    )
                    addSubResults(item, holder)
                    addPracticePointContent(item, holder)
                    // A null entry means first bind: a sole result opens by default and any other
                    // count starts collapsed, and the choice is stored so later binds keep it. A
                    // rotation of 270 marks open and 90 marks closed, matching
                    // expandOrCollapseView.
                    when(kppExpandedStateList[position]) {
                        null -> {
                            if (itemCount == 1) {
                                kppExpandedStateList[position] = true
                                holder.expandArrow.setRotation(270f)
                                holder.kppSnippetLayout.visibility = View.VISIBLE
                            } else {
                                kppExpandedStateList[position] = false
                                holder.expandArrow.setRotation(90f)
                                holder.kppSnippetLayout.visibility = View.GONE
                            }
                        }
                        true -> {
                            holder.expandArrow.setRotation(270f)
                            holder.kppSnippetLayout.visibility = View.VISIBLE
                        }
                        false -> {
                            holder.expandArrow.setRotation(90f)
                            holder.kppSnippetLayout.visibility = View.GONE
                        }
                    }
                }
            }
            // The toggle goes by the current visibility, not the stored flag, and records the new
            // state so a rebind of the same position shows it again.
            holder.kppSectionRow.setOnClickListener {
                if (holder.kppSnippetLayout.visibility == View.GONE) {
                    kppExpandedStateList[position] = true
                    expandOrCollapseView(true, holder)
                } else {
                    kppExpandedStateList[position] = false
                    expandOrCollapseView(false, holder)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FragmentSearchResults.BaseViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.search_kpp_result_row, parent, false)
        return KPPViewHolder(view)
    }

    /**
     * Appends a hidden div with id kpp-accordion-heading after the snippet; for a title T it ends
     * in ">T</div>", with the title inserted as is.
     */
    private fun addHeading(item: SearchResult): String {
        return item.snippet + "<div id=\"kpp-accordion-heading\" style=\"display: none;\">${item.title}</div>"
    }

    private fun addPracticePointContent(item: SearchResult, holder: KPPViewHolder) {
        if (!item.practicePointsContent.isNullOrEmpty()) {
            val webView = holder.practicePointsWebView
            setWebViewSettings(webView)
            // Any URL starting with "http" in any letter case, so also https, goes to the external
            // link dialog, and returning true keeps the WebView from loading it; other URLs return
            // false and load inside the WebView.
            webView.webViewClient = object : WebViewClient() {
                override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                    val url = request.url.toString()
                    if (url.lowercase(Locale.getDefault()).startsWith("http")) {
                        DialogFactory.externalLinkDialogOpenDialog(fragment.activity, url)
                        return true
                    }
                    return false
                }
            }
            webView.loadDataWithBaseURL(
                null,
                HtmlUtil().injectKPPAssets(context, item.practicePointsContent),
                "text/html",
                "UTF-8",
                null
            )
            webView.show()
        } else {
            // With no practice-point content the WebView is hidden so a recycled row does not show
            // an earlier item's content.
            holder.practicePointsWebView.visibility = View.GONE
        }
    }

    private fun addSubResults(item: SearchResult, holder: KPPViewHolder) {
        // A recycled holder still carries links from its earlier item. Only views tagged with a
        // SearchResult were added here, so other children of the layout stay, and walking
        // backwards keeps the remaining indexes valid during removal.
        for (i in holder.kppSubResultLayout.childCount - 1 downTo 0) {
            if (holder.kppSubResultLayout.getChildAt(i).tag is SearchResult) {
                holder.kppSubResultLayout.removeViewAt(i)
            }
        }
        if (item.searchResultsSize > 0) {
            holder.kppSubResultLayout.show()
            holder.kppGraphicsLabel.show()
            // A list snapshot so that last() below can pick out the final link.
            val graphicList = item.searchResults.asSequence().toList()
            for (graphic in graphicList) {
                // Only the last path segment of the id is passed on; for example "a/b/42" gives
                // "42".
                val id = graphic.id.substringAfterLast("/")
                // The image placeholder is the default. PICTURE, WAVEFORM, DIAGNOSTICIMAGE and
                // FORM keep it silently, and any other unlisted type keeps it too but is reported
                // to Crashlytics.
                var labelPrefix = "${IMAGE} ${graphic.title}"
                when (graphic.type) {
                    "TABLE" -> labelPrefix = "${TABLE}  ${graphic.title}"
                    "FIGURE" -> labelPrefix = "${FIGURE}  ${graphic.title}"
                    "ALGORITHM" -> labelPrefix = "${ALGO}  ${graphic.title}"
                    "MOVIE" -> labelPrefix = "${MOVIE}  ${graphic.title}"
                    "PICTURE", "WAVEFORM", "DIAGNOSTICIMAGE", "FORM" -> {}
                    else -> FirebaseCrashlyticsLogging().reportGraphicTypeIconMissing(graphic.type, graphic.id, "KPP")
                }
                val textView = TextView(context)
                // The tag marks this view for removal on the next rebind of the holder.
                textView.tag = graphic
                val content = SpannableStringBuilder(labelPrefix)
                handleSubResultFormatting(content)
                textView.text = content
                // Left padding is 8dp, while the bottom gap of 20 is in raw pixels and is left off
                // the last link.
                val padding = Utils.convertDpToPixels(8, context)
                val bottomPadding = 20
                textView.setPadding(padding, 0, 0, 0)
                textView.setTextColor(ContextCompat.getColor(context, R.color.kpp_accordion_heading_text))
                if (graphicList.last() != graphic) {
                    textView.setPadding(padding, 0, 0, bottomPadding)
                }
                // BQP mode uses the bqp graphic section and adds version, tab title and row title;
                // otherwise the shorter kpp form is used.
                textView.setOnClickListener {
                    if (isBQP()){
                        ViewGraphicActivity().processGraphicOrFigure(id, topicId, "bqp-graphic-section", context, searchInfo, status, version, bpqTabTitle, item.title)
                    } else {
                        ViewGraphicActivity().processGraphicOrFigure(id, topicId, "kpp-graphic-section", context, status, searchInfo)
                    }
                }
                holder.kppSubResultLayout.addView(textView)
            }
        }
    }

    /**
     * Logs the toggle first, using the current search term and the title as shown in the row, and
     * then turns the arrow and shows or hides the snippet.
     */
    private fun expandOrCollapseView(show: Boolean, holder: KPPViewHolder) {
        val expandOrCollapse = if (show) { "open" } else { "close" }
        if (isBQP()) {
            EventUtil.logBQPEvent(
                UtdApplication.getApplication().searchTerm,
                topicId,
                expandOrCollapse,
                holder.titleTextView.text.toString(),
                searchInfo,
                status,
                bpqTabTitle,
                version,
                false
            )
        } else {
            EventUtil.logKPPAccordionClickEvent(
                UtdApplication.getApplication().searchTerm,
                topicId,
                expandOrCollapse,
                holder.titleTextView.text.toString(),
                searchInfo,
                status
            )
        }
        if (show) {
            holder.expandArrow.setRotation(270f)
            holder.kppSnippetLayout.show()
        } else {
            holder.expandArrow.setRotation(90f)
            holder.kppSnippetLayout.hide()
        }
    }

    // Replaces each type placeholder in the label with its icon
    private fun handleSubResultFormatting(content: SpannableStringBuilder) {
        // Each loop scans from the start for one placeholder and covers every match with a
        // CenteredImageSpan over its six characters. Moving indexOf one step past the match start
        // lets the next search find later matches and ends the loop. Example: "%tabl%  Heart" gets
        // a table icon over characters 0 to 5, and the title stays text.
        var indexOf = 0

        while (content.indexOf(TABLE, indexOf) != -1) {
            val drawable = ResourcesCompat.getDrawable(context.resources, R.drawable.ic_table, null)
            val span = drawable?.let { CenteredImageSpan(it) }
            indexOf = content.indexOf(TABLE, indexOf)
            content.setSpan(
                span,
                indexOf,
                indexOf + TABLE.length,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
            indexOf++
        }

        indexOf = 0
        while (content.indexOf(ALGO, indexOf) != -1) {
            val drawable = ResourcesCompat.getDrawable(context.resources, R.drawable.ic_algorithm, null)
            val span = drawable?.let { CenteredImageSpan(it) }
            indexOf = content.indexOf(ALGO, indexOf)
            content.setSpan(
                span,
                indexOf,
                indexOf + ALGO.length,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
            indexOf++
        }

        indexOf = 0
        while (content.indexOf(FIGURE, indexOf) != -1) {
            val drawable = ResourcesCompat.getDrawable(context.resources, R.drawable.ic_figure, null)
            val span = drawable?.let { CenteredImageSpan(it) }
            indexOf = content.indexOf(FIGURE, indexOf)
            content.setSpan(
                span,
                indexOf,
                indexOf + FIGURE.length,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
            indexOf++
        }

        indexOf = 0
        while (content.indexOf(MOVIE, indexOf) != -1) {
            val drawable = ResourcesCompat.getDrawable(context.resources, R.drawable.ic_movie, null)
            val span = drawable?.let { CenteredImageSpan(it) }
            indexOf = content.indexOf(MOVIE, indexOf)
            content.setSpan(
                span,
                indexOf,
                indexOf + MOVIE.length,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
            indexOf++
        }

        indexOf = 0
        while (content.indexOf(IMAGE, indexOf) != -1) {
            val drawable = ResourcesCompat.getDrawable(context.resources, R.drawable.ic_image, null)
            val span = drawable?.let { CenteredImageSpan(it) }
            indexOf = content.indexOf(IMAGE, indexOf)
            content.setSpan(
                span,
                indexOf,
                indexOf + IMAGE.length,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
            indexOf++
        }
    }

    /**
     * BQP mode is keyed on a non-empty tab title, and the default empty title means KPP mode.
     */
    private fun isBQP() = bpqTabTitle.isNotEmpty()

    override fun getItemCount() = items.size

    /**
     * Looks up the row views once for each row inflated from search_kpp_result_row.
     */
    inner class KPPViewHolder(view: View) : FragmentSearchResults.BaseViewHolder(view) {
        val titleTextView: TextView = view.findViewById(R.id.kpp_row_title)
        val expandArrow: ImageView = view.findViewById(R.id.expand_arrow)
        val kppSectionRow: LinearLayout = view.findViewById(R.id.kpp_section_row)
        val kppSnippetWebview: WebView = view.findViewById(R.id.kpp_snippet_webview)
        val kppGraphicsLabel: TextView = view.findViewById(R.id.graphics_label)
        val kppSnippetLayout: LinearLayout = view.findViewById(R.id.kpp_snippet_layout)
        val kppSubResultLayout: LinearLayout = view.findViewById(R.id.sub_result_list)
        val practicePointsWebView: WebView = view.findViewById(R.id.practice_points_webview)
    }

    @SuppressLint("SetJavaScriptEnabled")
    fun setWebViewSettings(contentWebView: WebView) {
        val ws: WebSettings = contentWebView.getSettings()
        ws.javaScriptEnabled = true
        ws.loadWithOverviewMode = true
        contentWebView.isVerticalScrollBarEnabled = false

        // Add javascript controller
        val appActionInterface: AppActionInterface = AppActionInterface(fragment.activity)
        contentWebView.addJavascriptInterface(appActionInterface, appActionInterface.getJavaScriptFunctionName())
    }

}
