/*
 * Shows the Expert AI site in a full-screen WebView that starts with the app client's session
 * cookies and routes some navigations to native screens. onCreate reads the client domain, sets up
 * the WebView, copies the cookies and loads expertAiUrl. If a login page on utdDomain finishes
 * before any Expert AI page has loaded, one JWT fallback fetches a token through AIService, with a
 * single re-handshake if needed. It then loads AUTH_PATH with a Bearer header, and when a later
 * page on a matching host finishes, it redirects once to expertAiUrl. Boolean flags shared by the
 * WebViewClient and the activity methods keep each of these steps to a single attempt.
 */
package com.renmevan.android.expertclinician

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import androidx.lifecycle.lifecycleScope
import com.renmevan.ViewGraphicBottomSheetActivity
import com.renmevan.android.R
import com.renmevan.android.client.UtdClientAndroid
import com.renmevan.android.cme.CMEActivity
import com.renmevan.android.content.TopicViewIntentDataObject
import com.renmevan.android.content.TopicViewIntentWrapper
import com.renmevan.android.provider.UtdClientAndroidProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * WebView activity for Expert AI content.
 * - Sets session cookies before loading
 * - Simple WebView with cookie persistence
 * - Closes when navigating to /contents/search or /logout (return to UpToDate)
 */
class ExpertAIWebViewActivity : AppCompatActivity() {

    private lateinit var webView: WebView
    private var aiService: AIService? = null
    /**
     * Filled in onCreate from the client's REST client; used to build the bootstrap URL and to
     * match hosts in the URL checks.
     */
    private var utdDomain: String = ""

    companion object {
        private const val HTTPS = "https://"

        // Return to UpToDate detection
        private const val SEARCH_PATH = "/search"
        private const val LOGOUT_PATH = "/logout"
        /**
         * Serves both as the JWT bootstrap target and as the return-to-UpToDate signal;
         * shouldCloseForReturnToUpToDate tells the two apart through the bootstrap flags.
         */
        private const val AUTH_PATH = "/contents/search"
        private const val CME_DASHBOARD_PATH = "/cme/dashboard"
    }

    private var expertAiDomain: String = "ai.renmevan.com"
    private var expertAiUrl: String = HTTPS + "ai.renmevan.com" + "/?source=utd-leg-an"
    /**
     * Set once a page on expertAiDomain finishes outside /.sso. From then on, login pages no
     * longer trigger the JWT fallback and isJwtBootstrapContinuationUrl always returns false.
     */
    private var hasLoadedExpertAI = false
    /**
     * Set before the token request runs, so the fallback is tried at most once per activity.
     */
    private var hasAttemptedPreAiJwtFallback = false
    private var hasStartedAuthBootstrap = false
    /**
     * Makes sure the continuation redirect to expertAiUrl happens only once.
     */
    private var hasRedirectedToExpertAI = false
    /**
     * Lets the first /contents/search navigation after a bootstrap through instead of closing;
     * loadAuthBootstrap resets it.
     */
    private var hasSeenInitialUpToDateNavigation = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_expert_ai_webview)

        val client = UtdClientAndroidProvider.getInstance()
        if (client != null) {
            utdDomain = client.utdRestClient.utdDomain
        }

        WindowCompat.setDecorFitsSystemWindows(window, false)
        supportActionBar?.hide()

        setupWebView()
        loadExpertAIWithSession()

        // Back always finishes the activity instead of stepping back through the WebView history.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                finish()
            }
        })
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView() {
        webView = findViewById(R.id.expert_ai_webview)

        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)
        // Lets the WebView store and send cookies for domains other than the top-level page's.
        cookieManager.setAcceptThirdPartyCookies(webView, true)

        webView.settings.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
            loadWithOverviewMode = true
            useWideViewPort = true
            builtInZoomControls = true
            displayZoomControls = false
            cacheMode = WebSettings.LOAD_DEFAULT
            mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }

        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // Persists cookies set by the page that just finished, including any set during
                // the login and bootstrap hops.
                cookieManager.flush()
                val loadedLoginPage = url != null && isLoginUrl(url)
                val loadedExpertAiPage = url != null && isExpertAIUrl(url)
                val loadedJwtContinuation = isJwtBootstrapContinuationUrl(url)

                // SSO hops on the Expert AI host do not count as loaded, so a login page reached
                // after them can still trigger the fallback.
                if (loadedExpertAiPage && !isExpertAISsoUrl(url)) {
                    hasLoadedExpertAI = true
                }

                if (url != null && loadedLoginPage && shouldAttemptPreAiJwtFallback()) {
                    fetchJwtTokenAndAuthenticate(url)
                } else if (loadedJwtContinuation && !hasRedirectedToExpertAI) {
                    hasRedirectedToExpertAI = true
                    view?.loadUrl(expertAiUrl)
                }
            }

            override fun shouldOverrideUrlLoading(
                view: WebView,
                request: WebResourceRequest
            ): Boolean {
                val url = request.url
                val urlString = url.toString()

                // Non-GET requests, such as form posts, are always left to the WebView.
                if (!request.method.equals("GET", true)) {
                    return false
                }

                // Only main-frame login navigations are cancelled; the token fetch then loads
                // either the bootstrap URL or this same login URL.
                if (request.isForMainFrame && isLoginUrl(urlString) && shouldAttemptPreAiJwtFallback()) {
                    fetchJwtTokenAndAuthenticate(urlString)
                    return true
                }

                // Checked for every frame, before the CME, image and topic routing.
                if (shouldCloseForReturnToUpToDate(url)) {
                    finish()
                    return true
                }

                if (request.isForMainFrame && isCmeDashboardUrl(url)) {
                    startActivity(Intent(this@ExpertAIWebViewActivity, CMEActivity::class.java))
                    return true
                }

                if (isImageUrl(urlString)) {
                    handleImageLink(Uri.parse(urlString))
                    return true
                }

                if (isTopicUrl(urlString)) {
                    handleTopicUrl(urlString)
                    return true
                }

                // Everything else is loaded by the WebView itself
                return false
            }

            private fun isCmeDashboardUrl(uri: Uri): Boolean {
                val host = uri.host ?: return false
                val hostLower = host.lowercase()
                val utdDomainLower = utdDomain.lowercase()
                return (hostLower == utdDomainLower ||
                       hostLower.endsWith(".renmevan.com") ||
                       hostLower.endsWith(".utdlab.com"))
                       && uri.path?.trimEnd('/') == CME_DASHBOARD_PATH
            }

            // /logout always closes. A /contents/search path is let through once while a bootstrap
            // is in progress and the redirect has not happened yet; after that it closes. Any
            // other path stays open.
            private fun shouldCloseForReturnToUpToDate(uri: Uri): Boolean {
                val path = uri.path ?: return false
                if (path.startsWith(LOGOUT_PATH)) {
                    return true
                }

                if (!path.startsWith(AUTH_PATH)) {
                    return false
                }

                if (hasStartedAuthBootstrap && !hasRedirectedToExpertAI && !hasSeenInitialUpToDateNavigation) {
                    hasSeenInitialUpToDateNavigation = true
                    return false
                }

                return true
            }

            private fun isImageUrl(url: String): Boolean {
                // Plain substring tests on the whole URL, so matches in the query string count as
                // well.
                return url.contains("/contents/image") && url.contains("imageKey")
            }

            private fun isTopicUrl(url: String): Boolean {
                // For example, /contents/aspirin-drug-information matches, while
                // /contents/search?q=x and /contents/image?imageKey=1 do not.
                return url.contains("/contents/") &&
                       !url.contains("/contents/image") &&
                       !url.contains(SEARCH_PATH)
            }

            // Walks the ContextWrapper chain up to the hosting Activity
            private fun findActivity(context: Context): Activity? {
                // The first element is the given context itself, so an Activity passed in is
                // returned directly. Otherwise the chain stops at the first context that is not a
                // ContextWrapper.
                return generateSequence(context) { (it as? ContextWrapper)?.baseContext }
                    .filterIsInstance<Activity>()
                    .firstOrNull()
            }

            private fun handleImageLink(uri: Uri) {
                val imageKey = uri.getQueryParameter("imageKey")
                if (!imageKey.isNullOrEmpty()) {
                    // For example, imageKey "A~B" gives the array ["A", "B"], and the viewer opens
                    // at index 0.
                    val graphicIds = imageKey.split("~").toTypedArray()
                    findActivity(this@ExpertAIWebViewActivity)?.let { activity ->
                        val intent = Intent(activity, ViewGraphicBottomSheetActivity::class.java)
                        intent.putExtra("graphicIds", graphicIds)
                        intent.putExtra("referer", "expert-ai")
                        intent.putExtra("ItemIndex", 0)
                        activity.startActivity(intent)
                    }
                }
            }

            private fun handleTopicUrl(url: String) {
                val uri = Uri.parse(url)
                val pathSegments = uri.pathSegments
                // Only paths like /contents/<key> are handled; anything shorter is ignored without
                // starting an activity.
                if (pathSegments.size >= 2 && pathSegments.first() == "contents") {
                    val contentKey = when {
                        pathSegments[1] == "image" -> {
                            handleImageLink(uri)
                            return
                        }
                        else -> pathSegments[1]
                    }
                    // Keeps only the text before any '#'; the URI fragment is passed separately.
                    val titlePathComponent = contentKey.substringBefore("#")
                    val fragment = uri.fragment
                    // Arguments are positional. Apart from the title path component, the fragment
                    // and "NLP_SEARCH", every argument is an empty string.
                    val topicData = TopicViewIntentDataObject(
                        "",
                        titlePathComponent,
                        fragment,
                        "",
                        "",
                        "",
                        "",
                        "",
                        "NLP_SEARCH",
                        "",
                        "",
                        ""
                    )
                    findActivity(this@ExpertAIWebViewActivity)?.let { activity ->
                        activity.startActivity(TopicViewIntentWrapper.newIntentForExpertClinician(activity, topicData))
                    }
                }
            }

        }

        webView.webChromeClient = WebChromeClient()
    }

    /**
     * Without a client, the page loads with no copied cookies and no AIService, and aiService
     * stays null.
     */
    private fun loadExpertAIWithSession() {
        val client = UtdClientAndroidProvider.getInstance()
            ?: run {
                webView.loadUrl(expertAiUrl)
                return
            }

        aiService = AIService(client)

        syncSessionCookies(client)
        webView.loadUrl(expertAiUrl)
    }

    /**
     * True only until an Expert AI page has loaded and only before the first attempt; both
     * conditions are one-way.
     */
    private fun shouldAttemptPreAiJwtFallback(): Boolean = !hasLoadedExpertAI && !hasAttemptedPreAiJwtFallback

    private fun fetchJwtTokenAndAuthenticate(fallbackLoginUrl: String? = null) {
        if (!shouldAttemptPreAiJwtFallback()) {
            return
        }

        // Marked before the asynchronous work, so repeated login-page callbacks while the request
        // is pending return at the check above.
        hasAttemptedPreAiJwtFallback = true

        val client = UtdClientAndroidProvider.getInstance() ?: run {
            webView.loadUrl(fallbackLoginUrl ?: expertAiUrl)
            return
        }
        // Reuses the service created in loadExpertAIWithSession when there is one.
        if (aiService == null) {
            aiService = AIService(client)
        }
        lifecycleScope.launch {
            try {
                // Try fetching existing JWT first
                var result = aiService?.fetchJwtToken()

                // If token missing or contains JWT error, re-handshake to get fresh session cookies,
                // sync them to WebView, then retry
                if (result == null || result.contains("JWT error")) {
                    // The handshake runs on the IO dispatcher. The new cookies are then copied
                    // into the WebView before the single retry.
                    withContext(Dispatchers.IO) {
                        client.performHandshake()
                    }
                    syncSessionCookies(client)
                    result = aiService?.fetchJwtToken()
                }

                // A token still missing or carrying "JWT error" after the retry falls back to the
                // original login URL, or to expertAiUrl when none was given.
                withContext(Dispatchers.Main) {
                    if (result != null && !result.contains("JWT error")) {
                        loadAuthBootstrap(result)
                    } else {
                        webView.loadUrl(fallbackLoginUrl ?: expertAiUrl)
                    }
                }
            } catch (_: Exception) {
                withContext(Dispatchers.Main) {
                    webView.loadUrl(fallbackLoginUrl ?: expertAiUrl)
                }
            }
        }
    }

    private fun loadAuthBootstrap(token: String) {
        val bootstrapUrl = "$HTTPS$utdDomain$AUTH_PATH"
        val headers = mapOf("Authorization" to "Bearer $token")
        hasStartedAuthBootstrap = true
        hasSeenInitialUpToDateNavigation = false
        webView.loadUrl(bootstrapUrl, headers)
    }

    private fun syncSessionCookies(client: UtdClientAndroid) {
        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)
        cookieManager.setAcceptThirdPartyCookies(webView, true)

        for (cookie in client.utdRestClient.allCookies) {
            val domain = cookie.domain ?: continue
            val cookieString = "${cookie.name}=${cookie.value}; domain=$domain"
            cookieManager.setCookie(HTTPS + utdDomain, cookieString)
            cookieManager.setCookie(HTTPS + domain.trimStart('.'), cookieString)
        }

        cookieManager.flush()
    }

    /**
     * Requires an exact, case-insensitive host match with utdDomain and a path that starts with
     * /login. Parse failures count as not a login URL.
     */
    private fun isLoginUrl(url: String): Boolean {
        return try {
            val uri = Uri.parse(url)
            val host = uri.host?.lowercase() ?: return false
            val utdDomainLower = utdDomain.lowercase()
            if (host != utdDomainLower) return false
            uri.path?.startsWith("/login") ?: false
        } catch (_: Exception) {
            false
        }
    }

    private fun isExpertAIUrl(url: String): Boolean {
        return try {
            Uri.parse(url).host?.lowercase() == expertAiDomain.lowercase()
        } catch (_: Exception) {
            false
        }
    }

    /**
     * Checks the path only; onPageFinished pairs it with isExpertAIUrl.
     */
    private fun isExpertAISsoUrl(url: String): Boolean {
        return try {
            Uri.parse(url).path?.startsWith("/.sso") ?: false
        } catch (_: Exception) {
            false
        }
    }

    private fun isJwtBootstrapContinuationUrl(url: String?): Boolean {
        if (!hasStartedAuthBootstrap || hasLoadedExpertAI || url == null) {
            return false
        }

        val uri = try {
            Uri.parse(url)
        } catch (_: Exception) {
            return false
        }
        val host = uri.host?.lowercase() ?: return false
        val path = uri.path ?: return false
        val utdDomainLower = utdDomain.lowercase()

        val isUpToDateHost =
            host == utdDomainLower || host.endsWith(".renmevan.com") || host.endsWith(".utdlab.com")
        if (isUpToDateHost && !path.startsWith("/login") && !path.startsWith("/idp/auth")) {
            return true
        }

        return false
    }

    /**
     * The WebView is stopped and destroyed before the activity's own teardown.
     */
    override fun onDestroy() {
        webView.stopLoading()
        webView.destroy()
        super.onDestroy()
    }
}
