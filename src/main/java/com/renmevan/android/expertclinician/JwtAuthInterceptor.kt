/*
 * Blocks the OkHttp thread to get a token from a suspending provider, throws IOException when
 * fetching fails or the token carries an error marker, and otherwise sends the request on with a
 * Bearer Authorization header.
 */
package com.renmevan.android.expertclinician

import com.renmevan.android.tools.FirebaseCrashlyticsLogging
import java.io.IOException
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class JwtAuthInterceptor(private val tokenProvider: suspend () -> String) : Interceptor {

  @Throws(IOException::class)
  override fun intercept(chain: Interceptor.Chain): Response {
    val originalRequest: Request = chain.request()
    val jwtToken: String = runBlocking {
      try {
        return@runBlocking tokenProvider.invoke()
      } catch (e: Exception) {
        // Handle token provider failure
        val errorMessage = "JWT error: " + (e.message ?: "Unknown error")
        FirebaseCrashlyticsLogging().reportJwtTokenFetchFailure(errorMessage, e)
        // Wrapped as IOException, the type intercept declares, so the failure reaches the caller
        // like a network error.
        throw IOException("Failed to authenticate JWT: " + e.message, e)
      }
    }

    // if JWT token is encountered with corrupted
    if (jwtToken.contains("JWT error")) {
      // A string containing "JWT error" is an error message, not a token.
      FirebaseCrashlyticsLogging().reportJwtTokenFetchFailure(jwtToken)
      throw IOException("Invalid JWT token retrieved from cache/provider")
    }

    // header() replaces any existing Authorization value rather than adding a second.
    val newRequest: Request =
        originalRequest
            .newBuilder()
            .header("Authorization", "Bearer $jwtToken")
            .build()

    return chain.proceed(newRequest)
  }
}
