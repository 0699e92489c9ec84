/*
 * Shows a dialog that renders a view model's HTML body in a WebView and its title in a label.
 * onCreate sets the layout and the close button. The loading happens in onStart, once those views
 * exist. The given WebViewClient and JavaScript interface are attached before the markup loads,
 * and an HTML title is restyled with a color picked by the dark mode setting.
 */
package com.renmevan.android.content

import android.content.Context
import android.os.Bundle
import android.text.Html
import android.text.Spanned
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageButton
import android.widget.TextView
import com.renmevan.android.R
import com.renmevan.android.ui.BaseDialogNoTitle
import com.renmevan.android.util.OSSupportUtil

class HtmlDialog(context: Context?,
                 private val viewModel: HtmlDialogViewModel,
                 private val webViewClient: WebViewClient,
                 private val appActionInterface: AppActionInterface) : BaseDialogNoTitle(context!!) {
    init {
        setWidthAndHeightPercentage(0.9f, 0.75f)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.html_dialog_window)

        val closeButton = findViewById<ImageButton>(R.id.dismiss_button)
        closeButton.setOnClickListener { dismiss() }
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so the WebView reloads each time the dialog is shown again;
        // onCreate has already set the layout these lookups need.
        loadAsset()
    }

    private fun loadAsset() {
        val contentWebView = findViewById<WebView>(R.id.content_web_vew)
        contentWebView.webViewClient = webViewClient
        // Page scripts reach the interface under its javaScriptFunctionName; it is added before
        // loading so the loaded page can see it.
        this.appActionInterface?.let { contentWebView.addJavascriptInterface(it, appActionInterface.javaScriptFunctionName) }
        // With a null base URL, the markup is loaded as UTF-8 text/html.
        contentWebView.loadDataWithBaseURL(null, viewModel.html, "text/html", "utf-8", null)

        val titleLabelTextDisplay = findViewById<TextView>(R.id.title_label)
        val titleString = viewModel.title
        titleLabelTextDisplay.text = titleString
        // A plain or null title keeps the text set just above.
        if (!viewModel.isTitleHtml || titleString == null) {
            return
        }

        // Title color follows the system dark mode setting
        val textColor = if (OSSupportUtil.isDarkModeEnabled(context.resources)) "#409BD2" else "#ffffff"
        // Compact mode parses the trimmed title wrapped in a span carrying the chosen color.
        val spannedString: Spanned = Html.fromHtml("<span style='font-family: HelveticaNeue-Thin; font-size: 16px; color:" + textColor + ";'>" + titleString.trim() + "</span>", Html.FROM_HTML_MODE_COMPACT)
        titleLabelTextDisplay.text = spannedString
    }
}
