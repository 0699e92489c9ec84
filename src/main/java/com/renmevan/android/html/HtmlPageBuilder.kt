package com.renmevan.android.html

import android.content.Context
import com.renmevan.android.util.OSSupportUtil

/**
 * HtmlPageBuilder wraps content in an HTML page with the app's CSS and scripts
 */
class HtmlPageBuilder {


    /**
     * Builds the html for a page around the given content; returns an empty string
     * when there is no context or no content
     */
    fun buildHtml(content: String, context: Context?): String {
        // Without a context or any content nothing is built and the caller gets an empty string.
        if (context == null || content.isEmpty()) {
            return ""
        }

        val htmlBuilder = StringBuilder()
        // In light mode no class name is set on the body, so no dark mode styles apply.
        var bodyClass: String = "";

        //get reference to body class from dark mode setting
        if (OSSupportUtil.isDarkModeEnabled(context.resources)) {
            //context.resources is used to get the current configuration of the device which
            //should include dark mode. this can be used to get the dark mode setting
            bodyClass = "darkMode"
        }

        //build html page
        // get css contents from assets
        val noto_sans_css = context.assets.open("noto-sans.css").bufferedReader().use { it.readText() }


        // get js contents from assets
        val utdandroid_js = context.assets.open("utdandroid.js").bufferedReader().use { it.readText() }
        // Every asset is read in full on each call. A missing asset makes open throw an
        // IOException.
        val graphics_js = context.assets.open("graphics.js").bufferedReader().use { it.readText() }

        // Build the HTML string
        htmlBuilder.append("<html><style type=\"text/css\">")
        // The CSS is inlined in a style element, so the page does not need an asset base URL to be
        // styled.
        htmlBuilder.append(noto_sans_css)
        htmlBuilder.append("</style><script>")
        // Both scripts share one script element, with utdandroid.js first. An error thrown at the
        // top level of utdandroid.js also stops graphics.js from running.
        htmlBuilder.append(utdandroid_js)
        htmlBuilder.append(graphics_js)
        htmlBuilder.append("</script><body class=\"$bodyClass\" >")
        // The content is inserted as is, so it must already be HTML markup.
        htmlBuilder.append(content)
        htmlBuilder.append("</body></html>")


        return htmlBuilder.toString()

    }
}
