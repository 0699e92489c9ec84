/*
 * Shows either an external page or supplied HTML in a retained web view fragment, and sends
 * special links to other apps or dialogs. onCreate finds or installs the fragment. loadUrl
 * installs a link-intercepting client and loads either the "resource" URL extra or the "content"
 * HTML extra wrapped by HtmlPageBuilder. The "title" and "hide_menu" extras shape the action bar
 * and options menu, and displayHelp reopens this same activity on the reset-password page. A
 * shared spinner field is shown by the inner client when a page starts, and cleared when the page
 * finishes, an error occurs or the activity stops.
 */
package com.renmevan.android.content

import android.app.ProgressDialog
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.renmevan.android.R
import com.renmevan.android.client.UtdClientAndroid
import com.renmevan.android.html.HtmlPageBuilder
import com.renmevan.android.tools.DialogFactory
import com.renmevan.android.tools.ToastUtility
import java.net.URISyntaxException
import java.util.Locale

open class ExternalURLWebViewActivity : UtdContentActivityBase() {
    /** The wrapped web view  */
    protected var fragWbView: FragmentUtdWebView? = null

    /** the spinner object to display when loading  */
    protected var spinner: ProgressDialog? = null

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        resources = getResources()
        installWebViewFragment()
    }

    override fun getContentView(): Int {
        return R.layout.view_html_external
    }

    override fun initView() {
        // The optional "title" extra replaces the action bar title; when it is absent, the bar is
        // left unchanged.
        val title = intent.getStringExtra("title")
        if (title != null) {
            val bar = supportActionBar
            bar?.setTitle(title)
        }
    }

    /**
     * Valid only after installWebViewFragment has set fragWbView, because the field is
     * dereferenced with !!.
     */
    val webView: UtdWebView
        get() = fragWbView!!.webView

    /** Sets up the web client and loads the requested url or html content.  */
    open fun loadUrl() {
        // Links are checked in a fixed order: mailto, tel, the reset-password path, then any link
        // containing pubmed in any letter case. Returning true keeps the link out of this web
        // view; returning false lets it load here.
        val client: WebViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                val url = request.url.toString()
                if (url.startsWith(EMAIL)) {
                    openMailClientToSendToCustomerSupport(url)
                    return true
                }
                if (url.startsWith(PHONE)) {
                    // ACTION_DIAL opens the dialer with the number from the tel: link filled in;
                    // the user still places the call.
                    val intent = Intent(Intent.ACTION_DIAL)
                    intent.data = Uri.parse(url)
                    startActivity(intent)
                    return true
                }
                if (url.contains(RESET_PASSWORD)) {
                    // A link to the reset-password path opens the help page in a new instance of
                    // this activity instead of navigating in place.
                    displayHelp(utdClient)
                    return true
                }
                // pubmed links are opened after confirmation in an external link dialog
                if (url.lowercase(Locale.getDefault()).contains(PUBMED)) {
                    DialogFactory.externalLinkDialogOpenDialog(this@ExternalURLWebViewActivity, url)
                    return true
                }
                return false
            }
        }
        // The client is set before either load below, so link handling covers the page that is
        // loaded.
        fragWbView!!.setWebClient(client)

        val resource = intent.getStringExtra("resource")
        // An empty "resource" extra selects the HTML path. For example, resource "" with content
        // "<p>Hi</p>" loads that fragment after HtmlPageBuilder wraps it into a full page. Any
        // non-empty resource is loaded as a URL.
        if (resource!!.isEmpty()) {
            val html = intent.getStringExtra("content")

            val pageBuilder = HtmlPageBuilder()
            val newHtml = pageBuilder.buildHtml(html!!, this)

            fragWbView!!.loadHtml(newHtml)
        } else {
            fragWbView!!.loadUrl(resource)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        var showMenu = true
        val intent = intent
        // The mere presence of the "hide_menu" extra hides the menu, whatever its value;
        // displayHelp sets it to true.
        if (intent != null
            && intent.hasExtra("hide_menu")
        ) {
            showMenu = false
        }
        return if (showMenu) {
            // Inflate the menu; this adds items to the action bar if it is present.
            super.onCreateOptionsMenu(menu)
        } else {
            // Returning false keeps the options menu from being shown.
            false
        }
    }

    /**
     * Displays the login help page if the user is online.  If the user is not online,
     * a dialog is displayed informing them that they are not online.
     *
     * @param utdClient UtdClient instance to use to determine whether we are offline or not.
     */
    fun displayHelp(utdClient: UtdClientAndroid) {
        // Offline users get an OK dialog instead of a page that could not load.
        if (utdClient.networkState.isOnline) {
            try {
                val intent =
                    Intent(this, ExternalURLWebViewActivity::class.java)
                intent.putExtra(
                    "title", resources!!.getString(R.string.log_in_help_topic_title)
                )
                // The reset-password URL is built by the REST client with hideNav=true as its
                // query. A malformed URI is logged, and no activity is started.
                intent.putExtra(
                    "resource", utdClient.utdRestClient.getFullUriFromRelativeUri(
                        false, "account/reset-password",
                        "hideNav=true", null
                    ).toString()
                )
                intent.putExtra("hide_menu", true)

                startActivity(intent)
            } catch (exception: URISyntaxException) {
                Log.e("ExternalURLWebView", "Error starting login help", exception)
            }
        } else {
            val dialogBuilder = DialogFactory.createOkDialog(
                this,
                R.string.network_unavailable, R.string.network_connection_required
            )
            DialogFactory.showDialog(this, dialogBuilder)
        }
    }

    /** Install the active object for the webview  */
    private fun installWebViewFragment() {
        // An existing fragment under R.id.frag_webview is reused; a new one is created only when
        // none is found.
        fragWbView = supportFragmentManager.findFragmentById(R.id.frag_webview) as FragmentUtdWebView?
        if (fragWbView == null) {
            // create a fragment to hold the web view
            fragWbView =
                FragmentUtdWebView()
            // retainInstance keeps the fragment, and with it the web view, across activity
            // recreation, which is how the lookup above can find it.
            fragWbView!!.retainInstance = true

            val transaction = supportFragmentManager.beginTransaction()
            transaction!!.replace(R.id.frag_webview, fragWbView!!, FRAG_KEY_WEBVIEW)
            transaction.commit()
        }
    }

    /** Dismisses the loading spinner if it is showing.  */
    private fun dismissSpinner() {
        try {
            // Clearing the field after dismissing makes the next onPageStarted create a fresh
            // dialog.
            if (spinner != null && spinner!!.isShowing) {
                spinner!!.dismiss()
                spinner = null
            }
        } catch (e: IllegalArgumentException) {
            // Exceptions from dismiss are logged rather than rethrown, so a failing dismissal
            // never stops the caller.
            Log.e(UtdContentActivityBase::class.java.name, "Dismiss spinner threw illegal argument exception", e)
        } catch (e: Exception) {
            Log.e(UtdContentActivityBase::class.java.name, "Dismiss spinner threw exception", e)
        }
    }

    override fun onStop() {
        // The spinner is dismissed before the activity stops, so no dialog stays tied to a stopped
        // activity.
        dismissSpinner()
        super.onStop()
    }

    private inner class ExternalWebViewClient : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            // Only mailto: links are intercepted here; every other link loads in the web view.
            return if (url.startsWith(EMAIL)) {
                openMailClientToSendToCustomerSupport(url)
                true // WebView will not handle this url
            } else {
                false
            }
        }

        override fun onPageStarted(view: WebView, url: String, icon: Bitmap) {
            // No spinner is shown while the activity is finishing; the page start is only passed
            // on to the superclass.
            if (isFinishing) {
                super.onPageStarted(view, url, icon)
                return
            }
            // One dialog is reused across page starts until dismissSpinner clears the field.
            if (spinner == null) {
                spinner = ProgressDialog(this@ExternalURLWebViewActivity)
            }
            spinner!!.setTitle(R.string.loading)
            spinner!!.show()
            super.onPageStarted(view, url, icon)
        }

        override fun onPageFinished(view: WebView, url: String) {
            dismissSpinner()
            super.onPageFinished(view, url)
        }

        override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
            dismissSpinner()
            // The error dialog appends the WebView's description to the generic message. When the
            // activity is finishing, the failing URL, the error code and the description go to the
            // log instead.
            if (!isFinishing) {
                val buildDialog = DialogFactory.createOkDialog(
                    this@ExternalURLWebViewActivity, R.string.error_loading,
                    resources.getString(R.string.unknown_error_occured) + description
                )
                DialogFactory.showDialog(this@ExternalURLWebViewActivity, buildDialog)
            } else {
                Log.e(
                    ExternalURLWebViewActivity::class.java.simpleName,
                    "Unable to show loading error because parent activity is finishing"
                )
                Log.e(ExternalURLWebViewActivity::class.java.simpleName, "Failing URL:$failingUrl")
                Log.e(
                    ExternalURLWebViewActivity::class.java.simpleName, "Error Code and Description:" + errorCode
                            + "," + description
                )
            }
        }
    }

    /**
     * Opens a mail client addressed to the recipient of the given mailto: url.
     */
    private fun openMailClientToSendToCustomerSupport(url: String) {
        // Removing the mailto: prefix leaves the recipient part, which EXTRA_EMAIL expects inside
        // a string array.
        val email = arrayOf(url.replace(EMAIL.toRegex(), ""))
        val intent = Intent(Intent.ACTION_SEND)
        // The message/rfc822 type limits the chooser to apps that handle e-mail.
        intent.type = "message/rfc822"
        intent.putExtra(Intent.EXTRA_EMAIL, email)

        intent.putExtra(Intent.EXTRA_SUBJECT, resources.getString((R.string.login_email_subject)))

        // If starting the chooser throws, a toast reports that no mail client is configured.
        try {
            startActivity(Intent.createChooser(intent, "Send Email"))
        } catch (ex: Exception) {
            ToastUtility.showShortCenterToast(this, R.string.email_client_not_configured)
        }
    }

    companion object {
        /** fragment id, to use to persist webview data.  */
        private const val FRAG_KEY_WEBVIEW = "WebViewExternalURL"

        /** Prefix marking an e-mail link  */
        private const val EMAIL = "mailto:"

        private const val PHONE = "tel:"

        private const val RESET_PASSWORD = "/account/reset-password"

        private const val PUBMED = "pubmed"
    }
}
