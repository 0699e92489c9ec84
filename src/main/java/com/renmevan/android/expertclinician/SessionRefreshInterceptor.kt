package com.renmevan.android.expertclinician

import com.renmevan.android.client.UtdClientAndroid
import com.renmevan.android.tools.FirebaseCrashlyticsLogging
import java.io.IOException
import java.net.HttpURLConnection
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Intercepts responses returned with 401, 403 or 404 status codes,
 * which are treated as a session expiration or authentication failure.
 * Runs [onSessionRefresh] to refresh the session, then retries the original
 * request with the client's current cookies.
 */
class SessionRefreshInterceptor(
    private val utdClient: UtdClientAndroid,
    private val onSessionRefresh: () -> Unit
) : Interceptor {

    /**
     * Makes concurrent failing requests run onSessionRefresh one at a time.
     */
    private val refreshLock = Any()

    /**
     * Gives "a=1; b=2" for two cookies, or an empty string when none are held.
     */
    private fun currentCookieHeader(): String =
        utdClient.getUtdRestClient().getAllCookies()
            .joinToString("; ") { "${it.name}=${it.value}" }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val response = chain.proceed(request)

        // A 401, 403 or 404 triggers one refresh and one retry; other codes pass through.
        if (response.code in setOf(HttpURLConnection.HTTP_UNAUTHORIZED, HttpURLConnection.HTTP_FORBIDDEN, HttpURLConnection.HTTP_NOT_FOUND)) {
            response.close() // Close the rejected response to free the connection

            synchronized(refreshLock) {
                try {
                    onSessionRefresh()

                    val newCookieHeader = currentCookieHeader()
                    // No cookies after the refresh, so fail rather than retry without a session.
                    if (newCookieHeader.isEmpty()) {
                        throw IOException("Handshake failed - No session cookie obtained")
                    }

                    // header() replaces any Cookie the original request carried instead of adding
                    // another.
                    val newRequest = request.newBuilder()
                        .header("Cookie", newCookieHeader)
                        .build()
                    // Returned as is, even when the retry also gets a 401, 403 or 404.
                    return chain.proceed(newRequest)

                } catch (e: Exception) {
                    // Callers only ever see an IOException from a failed refresh.
                    val ioException = if (e is IOException) e else IOException("Session refresh failed", e)

                    FirebaseCrashlyticsLogging().reportSessionRefreshFailure(ioException)

                    throw ioException
                }
            }
        }

        return response
    }
}
