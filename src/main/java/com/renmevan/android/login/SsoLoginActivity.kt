/*
 * Runs the SSO login inside the inherited web view and checks each navigation URL for markers. A
 * login-register URL stores its ssoToken query value. A contents/search URL stores regMergeSuccess
 * and finishes the login when it equals REG. A /sso/welcome URL stores the token and finishes at
 * once. Links containing bankid are handed to an outside app. doSSOLogin marks the session as SSO
 * and starts NewLoginActivity with the token, the login method and any pending merge result.
 */
package com.renmevan.android.login

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.net.UrlQuerySanitizer
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.renmevan.android.content.ExternalURLWebViewActivity
import com.renmevan.android.tools.GenericUIMethods
import com.renmevan.android.util.EventUtil
import com.renmevan.android.util.PreferencesUtil
import java.net.URISyntaxException
import java.util.HashMap

/**
 * Web view for SSO login. Watches the loaded URLs for the SSO token and hands it
 * over to NewLoginActivity.
 */
class SsoLoginActivity : ExternalURLWebViewActivity() {
    var ssoToken: String = ""
    var regMerge: String = "";

    fun doSSOLogin() {
        // Does nothing until a token has been captured, for example when a REG search page arrives
        // before any login-register or welcome URL carried one.
        if (ssoToken.isEmpty()) return
        PreferencesUtil.setIsSSO(true)
        EventUtil.logSSOLogin();
        val loginMethod = intent.getStringExtra("loginMethod")
        // This local intent shadows the activity's own intent, so loginMethod has to be read on
        // the line above.
        val intent = Intent(this, NewLoginActivity::class.java)
        intent.putExtra("ssoToken", ssoToken)
        intent.putExtra("loginMethod", loginMethod)
        if(regMerge.isNotEmpty()) {
            intent.putExtra("regMergeSuccess", regMerge);
            // Cleared after forwarding, so a later call does not send the same merge result again.
            regMerge = "";
        }
        startActivity(intent)
    }

    public override fun loadUrl() {
        val wvClient: WebViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                val uri: Uri = request.url;
                val uriString: String = uri.toString();
                if (uriString.contains("bankid")) {
                    try {

                        val intent = Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    } catch (e: ActivityNotFoundException) {
                    }
                    // The web view never loads a bankid URL itself, even when no app can open it.
                    return true;
                }
                if (uriString.contains("login-register")) {
                    var sanitizer = UrlQuerySanitizer(uriString);
                    val token = sanitizer.getValue("ssoToken");
                    this@SsoLoginActivity.ssoToken = token ?: "";
                }
                if(uriString.contains("contents/search")) {
                    val sanitizer = UrlQuerySanitizer(uriString);
                    val regMerge = sanitizer.getValue("regMergeSuccess");
                    this@SsoLoginActivity.regMerge = regMerge ?: "";
                    if(this@SsoLoginActivity.regMerge == "REG") {
                        doSSOLogin();
                        return true
                    }
                }
                if (uriString.contains("/sso/welcome")) {
                    val sanitizer = UrlQuerySanitizer(uriString);
                    val token = sanitizer.getValue("ssoToken");
                    this@SsoLoginActivity.ssoToken = token ?: "";
                    doSSOLogin();
                    return true;
                }
                // Returning false lets the web view load every other URL normally, including
                // login-register pages after their token has been saved.
                return false;
            }
        }
        fragWbView?.setWebClient(wvClient)
        val resource: String? = intent.getStringExtra("resource")
        val additionalHttpHeaders: MutableMap<String?, String?> = HashMap<String?, String?>()
        // The device type is appended after a space. For example, a default agent "Mozilla/5.0
        // ..." becomes "Mozilla/5.0 ... LOCAL_ANDROID_TABLET" on a tablet.
        val userAgent = fragWbView?.webView?.settings?.userAgentString?.plus(" ") ?: ""
        var type = "LOCAL_ANDROID_PHONE"
        if (GenericUIMethods.isTablet(this)) type = "LOCAL_ANDROID_TABLET"

        this.fragWbView?.webView?.settings?.userAgentString = userAgent + type

        additionalHttpHeaders["X-UTD-Device-Type"] = this.utdClient.deviceInfo.deviceType

        this.fragWbView?.loadUrl(resource, additionalHttpHeaders)
    }
}
