/*
 * Text and URL helpers: link index lookup, query string parsing, sub/superscript markup and
 * clickable link spans on a TextView.
 */
package com.renmevan.android.util

import android.text.Spannable
import android.text.SpannableString
import android.text.Selection
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView

import androidx.annotation.ColorRes

import com.renmevan.tools.StringTool

import java.io.UnsupportedEncodingException
import java.net.URL
import java.net.URLDecoder

object TextUtils {

    /**
     * The search starts at offset + 1, so passing the previous match index finds the next
     * occurrence, and passing -1 searches from 0. Null inputs are treated as empty strings.
     */
    fun evaluateStartIndexOfLink(titleText: String?, linkText: String?, offset: Int): Int {
        return (titleText ?: "").indexOf(linkText ?: "", offset + 1)
    }


    @Throws(UnsupportedEncodingException::class)
    fun getQuery(url: URL): Map<String, String>? {
        // "key1=1&key2=2&key3=3&key3=4&key3=5&key3name=3

        val queryMap: MutableMap<String, String> = mutableMapOf()
        val query = url.query
        if (!StringTool.isEmpty(query)) {
            // Pairs are split on "&", and each pair is split at its first "=", so a value may
            // itself contain "=". A name with no "=" maps to an empty value.
            for (paramNameValue in query!!.split("&").toTypedArray()) {
                val idx = paramNameValue.indexOf("=")
                val paramName = URLDecoder.decode(if (idx < 0) paramNameValue else paramNameValue.substring(0, idx), "UTF-8")
                val paramValue = if (idx < 0) "" else URLDecoder.decode(paramNameValue.substring(idx + 1), "UTF-8")
                // Repeated names overwrite earlier ones, so "key3=3&key3=4" leaves key3 mapped to
                // "4".
                queryMap[paramName] = paramValue
            }
        }

        return queryMap
    }

    fun handleSuperAndSubscript(titleText: String): String {
        // Inserts a small tag after each opening sub or sup tag and a closing small tag after each
        // closing one, so HTML rendering shows them smaller.
        return if (titleText.contains("<sub") || titleText.contains("<sup>")) {
            titleText
                    .replace("<sub>", "<sub><small>")
                    .replace("</sub>", "</sub></small>")
                    .replace("<sup>", "<sup><small>")
                    .replace("</sup>", "</sup></small>")
        } else {
            titleText
        }
    }

    fun isTextResourcesValidForLinkInsert(resourceText: String?, linkText: String?): Boolean {
        // Returns true when linkText contains resourceText. A null resourceText counts as empty,
        // so it always yields true.
        return (linkText ?: "").contains(resourceText ?: "")
    }

    /**
     * To add a clickAction just call the extension method on your textview
     * For example: textview.makeLinks(color, true, Pair("link", View.OnClickListener {  }))
     */
    fun TextView.makeLinks(@ColorRes color: Int, isUnderline: Boolean = true, vararg links: Pair<String, View.OnClickListener>) {
        val spannableString = SpannableString(this.text)
        // The index is carried across links, so each link text is searched after the previous
        // match. For text "a b a" with two "a" links, the spans land at 0 and 4. A missed link
        // resets the index to -1, so the next search restarts at 0.
        var startIndexOfLink = -1
        for (link in links) {
            val clickableSpan = object : ClickableSpan() {
                override fun updateDrawState(textPaint: TextPaint) {
                    // use this to change the link color
                    textPaint.color = resources.getColor(color, null)
                    // toggle below value to enable/disable
                    // the underline shown below the clickable text
                    textPaint.isUnderlineText = isUnderline
                }

                override fun onClick(view: View) {
                    // Collapsing the selection to 0 clears the highlight LinkMovementMethod leaves
                    // on the pressed span, then the caller's listener runs.
                    Selection.setSelection((view as TextView).text as Spannable, 0)
                    view.invalidate()
                    link.second.onClick(view)
                }
            }
            startIndexOfLink = this.text.toString().indexOf(link.first, startIndexOfLink + 1)
            if (startIndexOfLink != -1) {
                spannableString.setSpan(clickableSpan, startIndexOfLink, startIndexOfLink + link.first.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            }
        }
        this.movementMethod = LinkMovementMethod.getInstance() // without LinkMovementMethod, link can not click
        // Setting the text as SPANNABLE keeps it a Spannable, which the cast in onClick depends
        // on.
        this.setText(spannableString, TextView.BufferType.SPANNABLE)
    }
}
