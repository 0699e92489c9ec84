/*
 * Builds a self-contained HTML page by inlining the text of CSS and JavaScript asset files around
 * the given body content. The base font stylesheet and jQuery are always added first, then the
 * caller's files in list order. The body class is set from the caller's classes plus a dark-mode
 * class. The KPP and translation-alert methods are presets with fixed asset lists.
 */
package com.renmevan.android.util

import android.content.Context

class HtmlUtil {
    fun injectAssets(
        context: Context,
        content: String,
        cssList: List<String>,
        jsAssetFiles: List<String>? = null,
        bodyCssClasses: List<String>? = null
    ): String {
        // Empty content comes back unchanged and no asset is read.
        if (content.isNullOrEmpty()) {
            return content
        }

        val nightModeClass = if (OSSupportUtil.isDarkModeEnabled(context.resources)) "darkMode" else ""

        // Later sheets come after the base sheet, so they override it under equal CSS specificity.
        var inlineStyles = ""
        // we always include noto-sans.css as the base style
        inlineStyles += context.assets.open("noto-sans.css").bufferedReader().use { it.readText() }
        // add view-specific style sheets
        cssList.forEach {
            inlineStyles += context.assets.open(it).bufferedReader().use { it.readText() }
        }

        // jquery.min.js is always included before the other scripts
        var inlineJsScripts = ""
        // jQuery is loaded first so the scripts after it can use it.
        inlineJsScripts += context.assets.open("jquery.min.js").bufferedReader().use { it.readText() }
        // add more view-specific javascript files
        jsAssetFiles?.forEach { jsAssetFile ->
            inlineJsScripts += context.assets.open(jsAssetFile).bufferedReader().use { it.readText() }
        }
        // Example: classes ["a","b"] with dark mode on give a body class of " a b darkMode".
        val bodyCssClassesString = bodyCssClasses?.joinToString(separator = " ") ?: ""

        // A missing asset makes AssetManager.open throw, and that exception propagates to the
        // caller.
        val html: String = "<html>" +
                "<style type=\"text/css\">" +
                inlineStyles +
                "</style>" +
                "<script>" +
                inlineJsScripts +
                "</script>" +
                "<body class=\" $bodyCssClassesString $nightModeClass\" >" + content + "</body></html>"

        return html
    }

    fun injectKPPAssets(context: Context, content: String, showNlpOnBoarding: Boolean? = false): String {
        val cssClasses: MutableList<String> = mutableListOf("utd-longform-content-styles-v1")
        // A null value behaves like false.
        if (showNlpOnBoarding == true) {
            cssClasses.add("nlpClass")
            cssClasses.add("nlpChildClass")
        }
        return injectAssets(
            context, content, listOf(
                "kppsnippet.css",
            ),
            listOf(
                "utdandroid.js",
                "graphics.js",
                "utd-topic-localization.js"
            ),
            cssClasses
        )
    }

    fun injectTranslationAlertAssets(context: Context, content: String): String {
        // Adds no extra scripts beyond jQuery and no body classes beyond dark mode.
        return injectAssets(context, content, listOf(
            "translation_alert.css"
        ))
    }
}
