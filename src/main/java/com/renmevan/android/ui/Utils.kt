package com.renmevan.android.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.TypedValue
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.renmevan.android.content.ExternalAppActionInterface
import com.renmevan.android.content.ExternalURLWebViewActivity
import com.renmevan.android.ui.floatingsearchview.suggestions.model.SearchSuggestion

/**
 * View and screen helpers of the search results and the Expert AI chat.
 */
object Utils {

    fun convertDpToPixels(dp: Int, context: Context?): Int {
        val metrics = (context?.resources ?: android.content.res.Resources.getSystem()).displayMetrics
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), metrics).toInt()
    }

    fun convertPixelsToDp(px: Int, context: Context?): Double {
        val metrics = (context?.resources ?: android.content.res.Resources.getSystem()).displayMetrics
        return px.toDouble() / metrics.density
    }

    /**
     * A row of text with a bullet in front, in the given colour resource.
     */
    fun getBulletedTextView(context: Context, text: String, colorResId: Int): TextView {
        val textView = TextView(context)
        textView.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        textView.text = "\u2022  $text"
        textView.setTextColor(ContextCompat.getColor(context, colorResId))
        return textView
    }

    /**
     * Opens a link of a search result: an app action (uptodate://) is run by the app, anything
     * else is shown in the app's web view screen under the given title.
     */
    fun openLink(link: String?, activity: Activity, title: String?) {
        if (link.isNullOrEmpty()) {
            return
        }
        if (ExternalAppActionInterface.isExternalAppAction(link)) {
            ExternalAppActionInterface(activity, link, null).execute()
            return
        }
        val intent = Intent(activity, ExternalURLWebViewActivity::class.java)
        intent.putExtra("title", title ?: "")
        intent.putExtra("resource", link)
        activity.startActivity(intent)
    }

    /**
     * A colour as CSS hex text, e.g. 0xFF1565C0 gives "#1565C0" (alpha left out).
     */
    fun toHexColor(color: Int): String = String.format("#%06X", 0xFFFFFF and color)

    /**
     * Replaces the last occurrence of target in text; text without it is returned as is.
     */
    fun replaceLast(text: String, target: String, replacement: String): String {
        val index = text.lastIndexOf(target)
        return if (index < 0) text else text.substring(0, index) + replacement + text.substring(index + target.length)
    }

    /**
     * Whether a new list of suggestions differs from the one shown (by size, type or text).
     */
    fun searchSuggestionsChanged(suggestions: List<SearchSuggestion>?, previous: List<SearchSuggestion>?): Boolean {
        if (suggestions == null || previous == null) {
            return suggestions !== previous
        }
        if (suggestions.size != previous.size) {
            return true
        }
        for (i in suggestions.indices) {
            val a = suggestions[i]
            val b = previous[i]
            if (a.searchSuggestionType != b.searchSuggestionType || a.body != b.body) {
                return true
            }
        }
        return false
    }
}
