/*
 * Binds natural-language search results into a RecyclerView. Each row renders the result's HTML
 * snippet in a WebView with a Read More button added, and a clickable line made of the topic title
 * followed by chevron-separated section names. onBindViewHolder builds one
 * TopicViewIntentDataObject per row, from the result and the application's current search term,
 * and feeds it to both click paths. The breadcrumb click passes it straight to moveToNextScreen.
 * Read More serializes it to JSON inside the page script, and the JavaScript bridge named NLP
 * parses it back before calling the same method. Both paths open the topic screen, each with its
 * own referer value.
 */
package com.renmevan.android.search.nlpsearchresult

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ImageSpan
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.renmevan.android.R
import com.renmevan.android.UtdApplication
import com.renmevan.android.content.AppActionInterface
import com.renmevan.android.content.TopicViewIntentDataObject
import com.renmevan.android.content.TopicViewIntentWrapper
import com.renmevan.android.search.FragmentSearchResults
import com.renmevan.android.tools.AnimationMethods
import com.renmevan.android.ui.Utils
import com.renmevan.android.util.HtmlUtil
import com.renmevan.web.api.content.NlpSearchResultDisplayData
import java.io.ByteArrayOutputStream

/**
 * activity is used to start the topic screen and to back the WebView bridges. data is read by
 * adapter position.
 */
class NLPResultsAdapter(
    val activity: Activity,
    val data: List<NlpSearchResultDisplayData>
) : RecyclerView.Adapter<FragmentSearchResults.BaseViewHolder>() {

    inner class NLPResultsViewHolder(view: View) : FragmentSearchResults.BaseViewHolder(view) {
        val resultText: WebView = view.findViewById(R.id.ai_result_text)
        val source: TextView = view.findViewById(R.id.passage_source)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): FragmentSearchResults.BaseViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.search_nlp_item_row, parent, false)
        return NLPResultsViewHolder(itemView)
    }

    override fun onBindViewHolder(
        holder: FragmentSearchResults.BaseViewHolder,
        position: Int
    ) {
        // Holders of any other BaseViewHolder subclass are left unbound.
        if (holder !is NLPResultsViewHolder) return
        val it = data[position]

        val topicTitle: String = it.topicTitle
        val builder = SpannableStringBuilder(topicTitle)
        // Bounds at intrinsic size are needed before the drawable can be drawn by an ImageSpan.
        val chevron = ContextCompat.getDrawable(holder.itemView.context, R.drawable.chevron)
        chevron?.setBounds(0, 0, chevron.intrinsicWidth, chevron.intrinsicHeight)

        val topicId = it.topicId
        val sectionId = it.sectionId
        val sectionList = it.sectionHierarchy
        // The first hierarchy entry is the top-level section. It is null when the hierarchy is
        // empty.
        val topLevelSectionId = sectionList.firstOrNull()
        val searchTerm: String? = UtdApplication.getApplication().searchTerm
        // The search rank is used both as the results position and as the topic position.
        val resultsPosition: String = it.searchRank.toString()
        // abTest, clickType, searchTimer, searchNum and the eleventh constructor argument are
        // empty strings. clickHandler is fixed to NLP_SEARCH.
        val abTest = ""
        val clickType = ""
        val clickHandler: String = "NLP_SEARCH"
        val searchTimer = ""
        val searchNum: String = ""
        val topicPosition: String = it.searchRank.toString()

        val intentDataObject = TopicViewIntentDataObject(
            abTest,
            topicId,
            sectionId,
            topLevelSectionId,
            searchTerm,
            resultsPosition,
            clickType,
            searchNum,
            clickHandler,
            searchTimer,
            "",
            topicPosition
        )
        // These fields are set after construction, so they are also carried into the JSON for Read
        // More.
        intentDataObject.topicVersion = it.topicVersion
        intentDataObject.viewState = TopicViewIntentWrapper.ViewState.text
        intentDataObject.passageDigestHex = it.passageDigestHex

        // Loads the snippet page before the breadcrumb text is built. The two parts share only
        // intentDataObject.
        addReadMore(
            holder.itemView.context,
            it.snippet,
            holder.resultText,
            intentDataObject
        )

        // Each section adds two spaces, with the chevron image over the second, then a space and
        // the name. For example, title "Asthma" with ["Treatment", "Adults"] renders as "Asthma",
        // a space, a chevron, " Treatment", a space, a chevron, " Adults".
        it.sectionHierarchy.forEach { string ->

            val chevronSpan = ImageSpan(chevron!!, ImageSpan.ALIGN_BASELINE)
            val spannable = SpannableString("  ")
            // The span covers only index 1, so the first space stays as a gap before the chevron.
            spannable.setSpan(chevronSpan, 1, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            builder.append(spannable)
            builder.append(" $string")
        }

        // One span covers the whole text, so a tap anywhere on the title or sections opens the
        // topic with referer NLP_SEARCH_BREADCRUMBS. updateDrawState drops the underline and
        // applies the blue text color.
        builder.setSpan(
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    moveToNextScreen(intentDataObject, "NLP_SEARCH_BREADCRUMBS")
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.isUnderlineText = false
                    ds.color = holder.itemView.context.getColor(R.color.ai_text_blue)
                }
            },
            0,
            builder.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        holder.source.text = builder
        // Without LinkMovementMethod, the TextView would not pass taps to the ClickableSpan.
        holder.source.movementMethod = LinkMovementMethod.getInstance()
    }

    override fun getItemCount() = data.size

    /**
     * Appends a styled Read More button and its click script after the snippet's last closing div.
     * It installs the bridges the script calls, then loads the result, wrapped by HtmlUtil, into
     * the WebView.
     */
    private fun addReadMore(
        context: Context,
        snippet: String,
        view: WebView,
        intentData: TopicViewIntentDataObject
    ) {
        // Convert the intentData object to a JSON string

        val utils = Utils
        // The JSON is placed inside a single-quoted JavaScript string literal. ReadMoreInterface
        // parses it back into the same type.
        val intentDataJson = Gson().toJson(intentData)
        // Colors come from resources and are converted to hex by Utils. The icon is embedded as a
        // data URL, so the page needs no base URL to show it. The script routes the button click
        // to window.NLP.onReadMoreClicked.
        val readMoreButton = "<button class=\"readMoreButton\" id=\"readMoreButton\" style=\"\n" +
                "            display: inline-flex;\n" +
                "            align-items: center;\n" +
                "            justify-content: center;\n" +
                "            gap: 3px;\n" +
                "            color: ${utils.toHexColor(context.getColor(R.color.show_more_text_color))};\n" +
                "            padding: 2px 2px 2px 6px;\n" +
                "            margin-top: 4px;\n" +
                "            background-repeat: no-repeat;\n" +
                "            background-size: 12px;\n" +
                "            background-position-y: 3px;\n" +
                "            background-position-x: 73px;\n" +
                "            background-color: ${utils.toHexColor(context.getColor(R.color.ai_button_fill))};\n" +
                "            border-color: ${utils.toHexColor(context.getColor(R.color.ai_border_blue))};\n" +
                "            border-style: solid;\n" +
                "            border-radius: 7px;\n" +
                "            cursor: pointer;\n" +
                "            text-decoration: none;\n" +
                "            line-height: 16px;\n" +
                "            \"> Read More <img border=\"0\" src=${getDrawableURL(context.getDrawable(R.drawable.topic))} width=\"12\" height=\"13\" style=\"margin-left: 2px;\" /> </button> <script>\n" +
                "                document.getElementById('readMoreButton').addEventListener('click', function() {\n" +
                "                    window.NLP.onReadMoreClicked('$intentDataJson');\n" +
                "                });\n" +
                "            </script> "

        // Inserting after the last "</div>" places the button after the snippet's final block, not
        // inside it.
        val htmlWithReadMore = utils.replaceLast(
            snippet,
            "</div>",
            "</div>$readMoreButton"
        )

        // Bridges must be registered before loading, because a WebView exposes added interfaces
        // only to pages loaded afterwards.
        setWebViewSettings(view, intentData)
        // Load the HTML content with the read more button
        view.loadDataWithBaseURL(
            null,
            HtmlUtil().injectKPPAssets(context, htmlWithReadMore, true),
            "text/html",
            "UTF-8",
            null
        )
    }

    /**
     * Converts the drawable to a bitmap, compresses it to PNG and Base64-encodes it with NO_WRAP
     * so the URL has no line breaks. A null drawable gives an empty payload after
     * "data:image/png;base64,".
     */
    private fun getDrawableURL(image: Drawable?): String {
        val bitmap = image?.toBitmap()
        val outputStream = ByteArrayOutputStream()
        bitmap?.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
        val imageData = Base64.encodeToString(outputStream.toByteArray(), Base64.NO_WRAP).orEmpty()
        return "data:image/png;base64,$imageData"
    }

    /**
     * Builds the topic intent from the data object, tags it with the referer and
     * IS_LOAD_FROM_INTENT, starts it, then runs the slide animation helper right after
     * startActivity.
     */
    private fun moveToNextScreen(intentDataObject: TopicViewIntentDataObject, source: String) {
        val fragment = TopicViewIntentWrapper.newIntentForSearch(
            activity,
            intentDataObject
        )
        fragment.putExtra("referer", source)
        fragment.putExtra("IS_LOAD_FROM_INTENT", true)
        activity.startActivity(
            fragment
        )
        AnimationMethods.slideAnimationToTheLeftFromTheRight(
            activity
        )
    }

    private fun setWebViewSettings(
        webView: WebView,
        dataObject: TopicViewIntentDataObject
    ) {

        // JavaScript must be enabled for the inline button script and the bridge calls to run.
        with(webView.settings) {
            javaScriptEnabled = true
            loadWithOverviewMode = true
            domStorageEnabled = true
        }
        webView.isVerticalScrollBarEnabled = false
        val actionInterface =
            AppActionInterface(activity, dataObject)
        val readMoreInterface = ReadMoreInterface()
        // AppActionInterface is exposed under the name it reports itself. ReadMoreInterface is
        // exposed as "NLP", the name the button script uses.
        webView.addJavascriptInterface(
            actionInterface,
            actionInterface.getJavaScriptFunctionName()
        )
        webView.addJavascriptInterface(readMoreInterface, "NLP")
    }

    inner class ReadMoreInterface {
        @JavascriptInterface
        fun onReadMoreClicked(jsonData: String) {
            // Rebuilds the data object from the JSON embedded at bind time and opens the topic
            // with referer NLP_SEARCH_READMORE.
            val intentData = Gson().fromJson(
                jsonData,
                TopicViewIntentDataObject::class.java
            )
            moveToNextScreen(intentData, "NLP_SEARCH_READMORE")

        }
    }
}
