/*
 * Builds a complete HTML page around a body fragment by inlining one stylesheet and two scripts
 * from the app assets, and tags the body for dark mode.
 */
package com.renmevan.android.html

import android.content.Context
import com.renmevan.android.util.OSSupportUtil

class HtmlTemplateBuilder {

    fun injectAssets(content: String, context: Context?): String {
        if (context != null && content.isNotEmpty()) {
            val bodyClass = if (OSSupportUtil.isDarkModeEnabled(context.resources)) "darkMode" else ""

            val css = context.assets.open("noto-sans.css").bufferedReader().use { it.readText() }
            val utdJs = context.assets.open("utdandroid.js").bufferedReader().use { it.readText() }
            val graphicsJs = context.assets.open("graphics.js").bufferedReader().use { it.readText() }

            return "<html>" +
                    "<style type=\"text/css\">" + css + "</style>" +
                    "<script>" + utdJs + graphicsJs + "</script>" +
                    "<body class=\"" + bodyClass + "\" >" + content + "</body></html>"
        }
        // A null context or empty content yields an empty string, and no asset is read.
        return ""
    }
}
