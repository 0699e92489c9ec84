package com.renmevan.android.expertclinician

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.renmevan.android.LaunchActivity
import com.renmevan.android.R
import com.renmevan.android.client.UtdClientAndroid
import com.renmevan.android.provider.UtdClientAndroidProvider
import com.renmevan.android.tools.GenericUIMethods
import com.renmevan.web.api.LocalAppFeature
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Activity to handle JWT token handoff to an external app.
 *
 * This activity:
 * 1. Ensures the app is running and UtdClientAndroid is initialized
 * 2. Fetches a fresh JWT token via AIService
 * 3. Returns it to the Expert AI app via a callback URL
 */
class JwtTokenActivity : AppCompatActivity() {

  companion object {
    private const val TAG = "LaunchActivity"
    private const val PARAM_CALLBACK = "callback"
    private const val PARAM_TOKEN = "token"
    private const val PARAM_USER_NAME = "userName"
    private const val PARAM_ACCOUNT_TYPE = "accountType"
    private const val PARAM_UTD_ID = "utdId"
    private const val PARAM_ERROR = "error"
    private const val JWT_PATH = "jwt"
    const val ERROR_NO_INTERNET = "no_internet"
    const val ERROR_NOT_AUTHENTICATED = "not_authenticated"
    const val ERROR_NO_EXPERT_AI_ACCESS = "no_expert_ai_access"
    const val ERROR_TOKEN_FETCH_FAILED = "token_fetch_failed"
    const val ERROR_UNVERIFIED_EMAIL = "unverified_email"
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_jwt_token)

    // Handle the intent that started this activity
    lifecycleScope.launch {
      ensureUtdClientInitialized()
      val client = waitForUtdClientInitialization()
      handleJwtTokenRequest(client)
    }
  }

  override fun onNewIntent(intent: Intent) {
    super.onNewIntent(intent)
    setIntent(intent)
    lifecycleScope.launch {
      ensureUtdClientInitialized()
      val client = waitForUtdClientInitialization()
      handleJwtTokenRequest(client)
    }
  }

  /** Ensures UtdClientAndroid is initialized. If not, launches LaunchActivity to initialize it. */
  private fun ensureUtdClientInitialized() {
    if (UtdClientAndroidProvider.getInstance() == null) {
      val launchIntent =
          Intent(this, LaunchActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_NO_HISTORY
          }
      startActivity(launchIntent)
    }
  }

  /**
   * Waits for UtdClientAndroid to be initialized and authenticated.
   * Returns the client if available, or null if timeout occurs.
   */
  private suspend fun waitForUtdClientInitialization(
    maxWaitAttempts: Int = 100,
    delayMs: Long = 100L
  ): UtdClientAndroid? {
    var attempt = 0
    while (attempt < maxWaitAttempts) {
      val client = UtdClientAndroidProvider.getInstance()
      if (client != null) {
        // Check if user is authenticated
        if (client.isLoggedIn) {
          val deviceInfo = client.deviceInfo
          if (deviceInfo != null && deviceInfo.utdId > 0) {
            // User is authenticated and deviceInfo is loaded
            return client
          }
        } else {
          // UtdClient is initialized but not logged in - return it anyway so we can check later
          return client
        }
      }

      if (attempt < maxWaitAttempts - 1) { // Don't delay after last attempt
        delay(delayMs)
      }
      attempt++
    }

    return null
  }

  private suspend fun handleJwtTokenRequest(client: UtdClientAndroid?) {
    val data = intent.data

    val callback = data?.getQueryParameter(PARAM_CALLBACK)
    if (callback.isNullOrEmpty()) {
      finish()
      return
    }

    // If no internet, return immediately to the same app that called with a specific error
    if (!GenericUIMethods.hasInternet(this)) {
      sendCallbackResponse(callback, error = ERROR_NO_INTERNET)
      return
    }

    // Check if user is authenticated
    if (client == null || !isAuthenticated(client)) {
      sendCallbackResponse(callback, error = ERROR_NOT_AUTHENTICATED)
      return
    }

    val aiService = AIService(client)

    // Attempt to refresh session with UTD server to verify session is still valid
    try {
      aiService.refreshSessionBeforeTokenHandoff()
    } catch (e: UnverifiedEmailJwtException) {
      sendUnverifiedEmailCallback(callback, client)
      return
    } catch (e: Exception) {
      val error =
        if (!GenericUIMethods.hasInternet(this)) ERROR_NO_INTERNET else ERROR_TOKEN_FETCH_FAILED
      sendCallbackResponse(callback, error = error)
      return
    }

    if (!isAuthenticated(client)) {
      sendCallbackResponse(callback, error = ERROR_NOT_AUTHENTICATED)
      return
    }

    if (client.hasUnverifiedEmail()) {
      sendUnverifiedEmailCallback(callback, client)
      return
    }

    // Check if user has Expert AI feature
    val hasExpertAi = client.deviceInfo?.isHasFeature(
      LocalAppFeature.FeatureCodeType.EXPERT_CLINICIAN
    ) == true
    if (!hasExpertAi) {
      val userName = client.deviceInfo?.name
      val accountType = client.deviceInfo?.userProfileInfo?.account?.primaryAccountType
      sendCallbackResponse(
        callback,
        userName = userName,
        accountType = accountType,
        error = ERROR_NO_EXPERT_AI_ACCESS,
      )
      return
    }

    // Force a fresh JWT fetch to ensure we have a valid, non-expired token
    try {
      val jwtToken = aiService.fetchFreshJwtToken()
      val userName = client.deviceInfo?.name

      // Check if token retrieval went through the error-string path
      if (jwtToken.contains("JWT error")) {
        sendCallbackResponse(callback, error = ERROR_TOKEN_FETCH_FAILED)
      } else {
        sendCallbackResponse(callback, token = jwtToken, userName = userName)
      }
    } catch (e: UnverifiedEmailJwtException) {
      sendUnverifiedEmailCallback(callback, client)
    } catch (e: Exception) {
      val error = ERROR_TOKEN_FETCH_FAILED
      sendCallbackResponse(callback, error = error)
    }
  }

  private fun isAuthenticated(client: UtdClientAndroid): Boolean {
    val deviceInfo = client.deviceInfo ?: return false
    return client.isLoggedIn && deviceInfo.utdId > 0
  }

  private fun sendCallbackResponse(
    callback: String,
    token: String? = null,
    userName: String? = null,
    accountType: String? = null,
    utdId: String? = null,
    error: String? = null,
  ) {
    // Build the callback URI with JWT token data
    val uriBuilder = Uri.Builder().scheme(callback).authority(JWT_PATH)

    // Add JWT token (if available)
    if (token != null) {
      uriBuilder.appendQueryParameter(PARAM_TOKEN, token)
    }

    // Add user info (if available)
    if (userName != null) {
      uriBuilder.appendQueryParameter(PARAM_USER_NAME, userName)
    }
    if (accountType != null) {
      uriBuilder.appendQueryParameter(PARAM_ACCOUNT_TYPE, accountType)
    }
    if (utdId != null) {
      uriBuilder.appendQueryParameter(PARAM_UTD_ID, utdId)
    }
    if (error != null) {
      uriBuilder.appendQueryParameter(PARAM_ERROR, error)
    }

    val responseUri = uriBuilder.build()

    val responseIntent =
        Intent(Intent.ACTION_VIEW, responseUri).apply {
          flags = Intent.FLAG_ACTIVITY_NEW_TASK
          // Only the Expert AI app receives the answer, whatever scheme the caller named.
          `package` = ExpertAILauncher.expertAIAppPackageNames().first()
        }

    try {
      startActivity(responseIntent)
    } catch (e: Exception) {
      // Could not return to calling app
    }

    finish()
  }

  private fun sendUnverifiedEmailCallback(
    callback: String,
    client: UtdClientAndroid,
  ) {
    val userName = client.deviceInfo?.name
    val utdId =
      client.deviceInfo
        ?.utdId
        ?.takeIf { it > 0 }
        ?.toString()
    sendCallbackResponse(
      callback,
      userName = userName,
      utdId = utdId,
      error = ERROR_UNVERIFIED_EMAIL,
    )
  }
}
