/*
 * Shows the UCC login policy in a dialog and reloads the policy HTML from assets each time the
 * dialog starts. Accepting stores UCCLoginPolicyAccepted as true in the uptodate shared
 * preferences, then dismisses. Declining dismisses first and then notifies the listener set
 * through registerInterface or listenerForDecline. Links tapped inside the policy open in an
 * outside app rather than in the dialog's web view.
 */
package com.renmevan.android.login

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import com.renmevan.android.R
import com.renmevan.android.ui.BaseDialogNoTitle
import org.apache.commons.io.IOUtils

/**
 * Dialog that shows the UCC privacy policy before login and records the user's
 * acceptance. Declining is reported to the registered listener.
 */
class UCCLoginPolicyDialog(context: Context?) : BaseDialogNoTitle(context!!) {
    public var listenerForDecline: UCCAcceptanceListener? = null;

    init{
        setWidthAndHeightPercentage(0.85F, 0.75F)
    }

    /**
     * Loads the agreement asset text file into the webview so that it can be
     * displayed to the user
     */
    fun loadAssetIntoWebView() {

        // This must run after onCreate has set the content view, otherwise the lookup finds no
        // view; calling it from onStart keeps that order.
        val agreement = findViewById<WebView>(R.id.ucc_agreement_text)
        agreement.webViewClient = UCCPolicyWebViewClient()
        val resources = context.resources
        val inputStream = resources.assets.open("ucc_policy_login.html")
        val policyHtml = inputStream.use { IOUtils.toString(it) }
        // With a null base URL the page loads as about:blank, so relative links in the policy have
        // nothing to resolve against.
        agreement.loadDataWithBaseURL(null, policyHtml, "text/html", "utf-8", null)
    }

    fun markAsAccepted(contextForCheck: Context) {
        // apply saves in the background, so the flag is committed to disk after the dialog may
        // already be dismissed.
        context.getSharedPreferences("uptodate", Context.MODE_PRIVATE)
                .edit()
                .putBoolean("UCCLoginPolicyAccepted", true)
                .apply()
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ucc_pre_login_policy_dialog)
        val accept = findViewById<View>(R.id.ucc_login_policy_accept)
        accept.setOnClickListener(View.OnClickListener { v ->
            markAsAccepted(getContext())
            dismiss()
        })
        val decline = findViewById<View>(R.id.ucc_login_policy_decline)
        decline.setOnClickListener(View.OnClickListener { v ->
            dismiss()
            // A listener must be registered before the user can tap decline, because it is
            // dereferenced with !!.
            listenerForDecline!!.userDeclinedUCCAgreement()
        })
    }

    override fun onStart() {
        super.onStart()
        loadAssetIntoWebView()
    }

    /**
     * Opens links from the policy text outside of the dialog.
     */
    inner class UCCPolicyWebViewClient : WebViewClient() {

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
        }

        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            if (url != null) {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                // Returning true keeps the link from loading inside the policy web view.
                context.startActivity(intent)
                return true
            }
            return super.shouldOverrideUrlLoading(view, url as String)
        }
    }

    fun registerInterface(listenerForDecline: UCCAcceptanceListener?) {
        this.listenerForDecline = listenerForDecline
    }

    interface UCCAcceptanceListener {
        fun userDeclinedUCCAgreement()
    }
}
