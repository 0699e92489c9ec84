/*
 * Shows a "what's new" dialog for voice search, rendered from an HTML asset in a WebView. Showing
 * the dialog and pressing either button each log a LOCAL_APP_INFO event. Either button also stores
 * a shared-preferences flag and dismisses the dialog. Back presses are ignored, so the buttons are
 * the only way to close it, and isDidPressTryMe tells the caller afterwards which button was used.
 */
package com.renmevan.android.home

import android.content.Context
import android.os.Bundle
import android.webkit.WebView
import android.widget.Button
import com.renmevan.android.R
import com.renmevan.android.client.ExternalFileManager
import com.renmevan.android.ui.BaseDialogNoTitle
import com.renmevan.android.util.EventUtil
import com.renmevan.android.util.OSSupportUtil
import com.renmevan.vo.event.Event
import com.renmevan.vo.logging.EventField
import com.renmevan.vo.logging.EventType

/**
 * The non-null assertion throws at construction if context is null.
 */
class NewFeaturesDialog(context: Context?) : BaseDialogNoTitle(context!!) {
    var isDidPressTryMe: Boolean = false
        private set

    init {
        // Sizes the dialog to 90% of the width and height.
        setWidthAndHeightPercentage(.9f, .9f)
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.new_voice_search_get_started_dialog)

        val dialog = this
        val tryMe = findViewById<Button>(R.id.try_me)
        tryMe.setOnClickListener {
            // The flag is saved and the event logged before dismiss, so both happen whichever path
            // closes the dialog.
            markAsAccepted(dialog.context)
            logEvent("Voice Search What's New Dismissed", tryMe.text.toString())
            isDidPressTryMe = true
            dismiss()
        }
        val gotIt = findViewById<Button>(R.id.got_it)
        gotIt.setOnClickListener {
            markAsAccepted(dialog.context)
            logEvent("Voice Search What's New Dismissed", gotIt.text.toString())
            dismiss()
        }
    }

    private fun logEvent(action: String, clickableLabel: String?) {
        Event(EventType.LOCAL_APP_INFO).apply {
            addEventField(EventField.FLEX_FLD2, action)
            addEventField(EventField.FLEX_FLD3, clickableLabel)
        }.let { event ->
            EventUtil.logEvent(event)
        }
    }

    /**
     * Writes to the private "UpToDate" preferences file; apply saves in the background without
     * blocking the click.
     */
    private fun markAsAccepted(contextForCheck: Context) {
        context.getSharedPreferences("UpToDate", Context.MODE_PRIVATE)
            .edit()
            .putBoolean("NewVoiceSearchMessageDisplayed2", true)
            .apply()
    }

    override fun onStart() {
        super.onStart()
        // onStart runs on each show, so the asset is reloaded and a "Presented" event is logged
        // every time.
        loadAssetIntoWebView()
        logEvent("Voice Search What's New Presented", null)
    }

    private fun loadAssetIntoWebView() {
        val webView = findViewById<WebView>(R.id.new_feature_html)
        val assetManager = context.resources.assets
        val inputStream = assetManager.open("whats-new-voice.html")
        var fileContent = ExternalFileManager.getFileContent(inputStream)

        if (OSSupportUtil.isDarkModeEnabled(context.resources)) {
            // Replaces the $darkModeClass$ placeholder with the darkMode class; in light mode the
            // placeholder is left in the page.
            fileContent = fileContent.replace("\$darkModeClass\$", "darkMode")
        }
        webView.loadDataWithBaseURL(null, fileContent, "text/html", "utf-8", null)
    }

    /**
     * Disables the dialog's back button.
     */
    public override fun onBackPressed() {}
}
