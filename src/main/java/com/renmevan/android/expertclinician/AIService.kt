package com.renmevan.android.expertclinician

import android.app.ActivityManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences

import androidx.core.app.NotificationCompat

import com.auth0.jwt.JWT
import com.auth0.jwt.interfaces.DecodedJWT
import com.google.gson.JsonObject
import com.renmevan.android.R
import com.renmevan.android.UtdApplication
import com.renmevan.android.client.UtdClientAndroid
import com.renmevan.web.exceptions.UtdExpiredUserException

import java.io.BufferedReader
import java.io.InputStreamReader
import java.nio.charset.StandardCharsets
import java.util.Date
import java.util.concurrent.TimeUnit

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

import okhttp3.OkHttpClient
import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class AIService(val utdClient: UtdClientAndroid) {
    
    companion object {
        private const val AI_MESSAGE_CHANNEL_ID = "AIMessageChannel"
        private const val AI_MESSAGE_NOTIFICATION_ID = 1002
        const val HTTPS = "https://"
        
        // Base URL constants
        const val BASE_URL_PROD = "https://ai.api.clinical.example/aim/v1/"
        const val BASE_URL_QA = "https://qa.ai.api.clinical.example/aim/v1/"
        const val BASE_URL_WEST = "${HTTPS}ai-mobile-svc-1.west.clinical.example/aim/v1/"
        const val BASE_URL_EAST = "${HTTPS}ai-mobile-svc-1.east.clinical.example/aim/v1/"

        // SharedPreferences key for retaining a single JWT token across requests
        const val JWT_TOKEN_KEY = "jwt_token"
        const val AI_BASE_URL_OVERRIDE_KEY = "ai_base_url_override"
        const val MAX_RETRIES = 2
        private const val EMPTY_RESPONSE_BODY = "Empty response body"

        // Clears the locally stored JWT so the next authenticated request fetches a new one.
        @JvmStatic
        fun clearStoredJwtToken() {
            val prefs = UtdApplication.getApplication().getSharedPreferences("UpToDate", Context.MODE_PRIVATE)
            val editor = prefs.edit()
            editor.remove(JWT_TOKEN_KEY)
            editor.apply()
        }

        @JvmStatic
        fun clearNotification() {
            val notificationManager = UtdApplication.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.cancel(AI_MESSAGE_NOTIFICATION_ID)
        }
    }
    
    val sharedPreferences: SharedPreferences = UtdApplication.getApplication().getSharedPreferences("UpToDate", Context.MODE_PRIVATE)
    
    // Separate clients to avoid circular dependency
    private val jwtAuthInterceptor = JwtAuthInterceptor { fetchJwtTokenSuspend() }
    private val sessionRefreshInterceptor = SessionRefreshInterceptor(utdClient) { performHandshake() }
    
    // Main client for AI API calls (with JWT auth)
    private val okHttpClient = OkHttpClient.Builder()
        .connectTimeout(120, TimeUnit.SECONDS)
        .readTimeout(120, TimeUnit.SECONDS)
        .writeTimeout(120, TimeUnit.SECONDS)
        .addInterceptor(jwtAuthInterceptor)
        .build()
    
    // Separate client for token fetching (with session refresh only, no JWT auth to avoid circular dependency)
    private val tokenHttpClient = OkHttpClient.Builder()
        .connectTimeout(30, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .writeTimeout(30, TimeUnit.SECONDS)
        .addInterceptor(sessionRefreshInterceptor)
        .build()
    
    // Token Retrofit instance (uses tokenHttpClient)
    private val tokenRetrofit = Retrofit.Builder()
        .baseUrl("${HTTPS}${utdClient.utdRestClient.utdDomain}")
        .client(tokenHttpClient)
        .addConverterFactory(GsonConverterFactory.create())
        .build()

    private fun getBaseUrl(): String {
        // The override is read only outside prod, and an empty override falls back to the default
        // URL.
        if (!utdClient.isProd()) {
            val override = sharedPreferences.getString(AI_BASE_URL_OVERRIDE_KEY, null)
            if (!override.isNullOrEmpty()) {
                return override
            }
        }
        return if (utdClient.isProd()) BASE_URL_PROD else BASE_URL_QA
    }

    private fun getOriginHeader(): String {
        val version = utdClient.applicationInfo.applicationVersion.toString()
        // The result is "mobile/android/" followed by the application version.
        return "mobile/android/$version"
    }

    /**
     * A new Retrofit is built on every call, so a changed override applies to services created
     * after the change.
     */
    private fun getRetrofit(): Retrofit {
        return Retrofit.Builder()
            .baseUrl(getBaseUrl())
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }
    
    private fun getSessionCookie(): String {
        // First session cookie, or empty if there is none
        val cookies = utdClient.utdRestClient.allCookies
        return cookies.firstOrNull()?.toString() ?: ""
    }
    
    private fun getSessionCookieHeader(): String {
        // Get all cookies as a Cookie header string
        val cookies = utdClient.utdRestClient.allCookies
        // For example, cookies a=1 and b=2 give "a=1; b=2".
        return cookies.joinToString("; ") { "${it.name}=${it.value}" }
    }
    
    /**
     * Returns the stored JWT if it is still valid; otherwise requests a new one with the
     * session cookies through the token client and stores it.
     */
    private suspend fun fetchJwtTokenSuspend(): String {
        // This check runs before the cache lookup, so a user with an unverified email never gets
        // the cached token back, and the cache is wiped as well.
        ensureVerifiedEmailForJwt()

        return suspendCancellableCoroutine { continuation ->
            // Retain a single JWT across requests (only refresh when invalid)
            val existingToken = sharedPreferences.getString(JWT_TOKEN_KEY, null)
            if (isValidToken(existingToken)) {
                continuation.resume(existingToken!!)
                return@suspendCancellableCoroutine
            }

            // The token is fetched through tokenRetrofit, whose client has no JwtAuthInterceptor.
            // Fetching through the main client would make the interceptor ask for a token again.
            val jwtService = tokenRetrofit.create(UpToDateAIApi.GetJwtToken::class.java)
            val cookieHeader = getSessionCookieHeader()
            val call = jwtService.getJwtToken(cookieHeader.ifEmpty { getSessionCookie() })
            
            call.enqueue(object : Callback<ResponseBody> {
                override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                    if (response.isSuccessful) {
                        val body = response.body()
                        if (body != null) {
                            try {
                                // The body is stored as it arrives, with no check. It is only
                                // checked by isValidToken on the next call, so an unusable body is
                                // fetched again next time. On any error path nothing is stored.
                                val tokenStr = body.string()
                                val editor = sharedPreferences.edit()
                                editor.putString(JWT_TOKEN_KEY, tokenStr)
                                editor.apply()
                                continuation.resume(tokenStr)
                            } catch (e: Exception) {
                                continuation.resumeWithException(Exception("JWT parse error: ${e.message}", e))
                            }
                        } else {
                            continuation.resumeWithException(Exception("JWT error: Empty response body"))
                        }
                    } else {
                        continuation.resumeWithException(Exception("JWT API error: HTTP ${response.code()} - ${response.message()}"))
                    }
                }
                
                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    continuation.resumeWithException(Exception("JWT network error: ${t.message}", t))
                }
            })
        }
    }
    
    private fun clearCachedJwtToken() {
        clearStoredJwtToken()
    }

    private fun ensureVerifiedEmailForJwt() {
        if (utdClient.hasUnverifiedEmail()) {
            clearCachedJwtToken()
            throw UnverifiedEmailJwtException()
        }
    }

    /**
     * This blocks on execute(), so it must not run on the main thread. The event's sessionId is
     * the first cookie's full string, not the joined Cookie header.
     */
    fun sendEvent(eventBuilder: AiEventBuilder): retrofit2.Response<JsonObject> {
        val event = eventBuilder.sessionId(getSessionCookie()).build()
        val logEventService = getRetrofit().create(UpToDateAIApi.LogEvent::class.java)
        val cookieHeader = getSessionCookieHeader()
        return logEventService.logEvent(cookieHeader.ifEmpty { getSessionCookie() }, event).execute()
    }

    fun getConversations(): Flow<String> {
        val service = getRetrofit().create(UpToDateAIApi.GetConversations::class.java)
        return flow {
            retryOnEmptyResponse {
                val body = service.getConversations()
                parseStream(body).collect { emit(it) }
            }
        }.flowOn(Dispatchers.IO)
    }

    fun getMessages(conversationId: String): Flow<String> {
        val service = getRetrofit().create(UpToDateAIApi.GetMessages::class.java)
        return flow {
            retryOnEmptyResponse {
                val body = service.getMessages(conversationId)
                parseStream(body).collect { emit(it) }
            }
        }.flowOn(Dispatchers.IO)
    }

    fun sendMessage(currentConversationId: String?, question: String): Flow<String> {
        val service = getRetrofit().create(UpToDateAIApi.SendMessage::class.java)
        return flow {
            retryOnEmptyResponse {
                val payload = SendMessagePayload(question, currentConversationId)
                val body = service.sendMessage(getOriginHeader(), payload)
                parseStream(body).collect { emit(it) }
            }
        }.onCompletion { e ->
            // Notify user if the response completed successfully while the app is in background
            if (e == null && isAppInBackground()) {
                sendMessageCompletionNotification()
            }
        }.flowOn(Dispatchers.IO)
    }

    fun deleteConversation(conversationId: String): Flow<String> {
        val service = getRetrofit().create(UpToDateAIApi.DeleteConversations::class.java)
        return flow {
            // Unlike the other calls, a delete is not retried.
            val body = service.deleteConversation(conversationId)
            parseStream(body).collect { emit(it) }
        }.flowOn(Dispatchers.IO)
    }

    private fun sendMessageCompletionNotification() {
        val context = UtdApplication.getApplication()
        createNotificationChannel(context)
        
        // Create intent to open ExpertClinicianActivity
        val intent = Intent(context, ExpertClinicianActivity::class.java)
        // SINGLE_TOP reuses an ExpertClinicianActivity that is already on top instead of stacking
        // another one.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
        
        // Request code 0 together with FLAG_UPDATE_CURRENT means every notification reuses and
        // updates the same PendingIntent. Android 12 and later require a mutability flag.
        val pendingIntent = PendingIntent.getActivity(
            context,
            0,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        
        val builder = NotificationCompat.Builder(context, AI_MESSAGE_CHANNEL_ID)
            .setContentTitle("Your Expert AI response is ready")
            .setSmallIcon(R.mipmap.ic_launcher)
            .setContentIntent(pendingIntent)
            .setAutoCancel(true)
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
        
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The id is fixed, so a new answer replaces the earlier notification, and
        // clearNotification removes it.
        notificationManager.notify(AI_MESSAGE_NOTIFICATION_ID, builder.build())
    }

    private fun createNotificationChannel(context: Context) {
        val name = "AI Message Responses"
        val descriptionText = "Notifications for AI message responses"
        val importance = NotificationManager.IMPORTANCE_HIGH
        val channel = NotificationChannel(AI_MESSAGE_CHANNEL_ID, name, importance).apply {
            description = descriptionText
            enableLights(true)
            enableVibration(true)
        }
        
        val notificationManager: NotificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Creating a channel with an id that already exists does not change its importance, so
        // later edits to importance here do not reach devices that already have the channel.
        notificationManager.createNotificationChannel(channel)
    }

    /**
     * Performs a handshake to obtain a fresh session cookie.
     * Called by SessionRefreshInterceptor; also clears the stored JWT token.
     */
    private fun performHandshake() {
        // The stored token is cleared only after the handshake returns. If the handshake throws,
        // the old token stays.
        utdClient.performHandshake()
        
        // Clear the existing JWT token so the next request fetches a fresh one with the new session cookie
        val preferences = sharedPreferences
        val editor = preferences.edit()
        editor.remove(JWT_TOKEN_KEY)
        editor.apply()
    }
    
    private fun isValidToken(token: String?): Boolean {
        if (token.isNullOrEmpty()) return false
        return try {
            // decode() only parses the token and does not verify the signature. Only the expiry
            // decides validity, and a token with no exp claim is never reused.
            val decoded: DecodedJWT = JWT.decode(token)
            val expiresAt = decoded.expiresAt
            // Token is valid if it has an expiration and hasn't expired yet
            expiresAt != null && expiresAt.after(Date())
        } catch (_: Exception) {
            false
        }
    }

    // Splits a streamed response body into blocks separated by blank lines;
    // throws if the body contains no non-blank line.
    private fun parseStream(body: ResponseBody): Flow<String> = flow {
        val reader = BufferedReader(InputStreamReader(body.byteStream(), StandardCharsets.UTF_8), 8 * 1024)
        val block = StringBuilder()
        var sawNonBlankLine = false
        try {
            // Only an empty line ends a block. A line holding just spaces is appended to the
            // current block, and an empty line that arrives while the block is empty is appended
            // too, so runs of empty lines never emit empty blocks. For example, "a\nb\n\nc" emits
            // "a\nb", then "c".
            for (line in reader.lineSequence()) {
                if (line.isNotBlank()) sawNonBlankLine = true
                if (line.isEmpty() && block.isNotEmpty()) {
                    emit(block.toString().trim())
                    block.clear()
                } else {
                    block.append(line).append("\n")
                }
            }
            // The last block is emitted even when the body does not end with an empty line. The
            // throw gives retryOnEmptyResponse an exception to retry on.
            if (block.isNotEmpty()) {
                emit(block.toString().trim())
            } else if (!sawNonBlankLine) {
                throw Exception(EMPTY_RESPONSE_BODY)
            }
        } finally {
            reader.close()
        }
    }.flowOn(Dispatchers.IO)

    private suspend fun <T> retryOnEmptyResponse(
        attempts: Int = MAX_RETRIES,
        block: suspend () -> T
    ): T {
        var lastException: Exception? = null
        // With MAX_RETRIES = 2 the block runs at most twice, with a single 1000 ms pause between
        // runs. Only an empty body, where nothing was emitted, is retried; any other failure, such
        // as a stream cut part way (its blocks emitted, its question posted) or a collector that
        // threw, is passed on. If the attempts value is zero or less, the block never runs and the
        // generic exception is thrown.
        for (attempt in 0 until attempts) {
            try {
                return block()
            } catch (e: Exception) {
                if (e.message != EMPTY_RESPONSE_BODY) throw e
                lastException = e
                if (attempt < attempts - 1) {
                    delay(1000)
                }
            }
        }
        throw lastException ?: Exception("Retry failed ")
    }

    private fun isAppInBackground(): Boolean {
        val application = UtdApplication.getApplication()
        val activityManager = application.getSystemService(Context.ACTIVITY_SERVICE) as android.app.ActivityManager
        val runningAppProcesses = activityManager.runningAppProcesses
        
        return if (runningAppProcesses == null) {
            true // If we can't get process info, assume in background
        } else {
            val packageName = application.packageName
            // If no process matches the package, importance is null and the app is treated as
            // being in the background.
            runningAppProcesses.firstOrNull { it.processName == packageName }?.importance != android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
        }
    }
    
    /**
     * Returns the stored JWT if it is still valid, otherwise fetches a new one.
     */
    suspend fun fetchJwtToken(): String {
        return fetchJwtTokenSuspend()
    }

    /**
     * Clears any cached JWT and fetches a brand-new token with the current session cookies.
     */
    suspend fun fetchFreshJwtToken(): String {
        // Drop any previously stored token and request a new one with the current cookies
        clearCachedJwtToken()
        return fetchJwtTokenSuspend()
    }

    /**
     * Clears the cached JWT and performs a handshake to refresh the session.
     * Throws UnverifiedEmailJwtException when the user's email is unverified.
     */
    suspend fun refreshSessionBeforeTokenHandoff() {
        // The token is cleared before the handshake, so it is gone even if the handshake fails.
        clearCachedJwtToken()

        withContext(Dispatchers.IO) {
            try {
                utdClient.performHandshake(null, false)
            } catch (e: UtdExpiredUserException) {
                // An expired-user failure becomes UnverifiedEmailJwtException only when the email
                // is unverified. Any other expired-user case is rethrown unchanged.
                if (utdClient.hasUnverifiedEmail()) {
                    throw UnverifiedEmailJwtException(e)
                }
                throw e
            }
        }
        // The check runs again after a successful handshake, so an unverified user is still
        // rejected here.
        ensureVerifiedEmailForJwt()
    }
}
