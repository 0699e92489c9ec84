/*
 * Retrofit service for a mock passage-retrieval search endpoint, with query parameters for forced
 * error type, response delay and formatted passages; the raw response body is returned for the
 * caller to parse.
 */
package com.renmevan.android.search

import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.http.GET
import retrofit2.http.Query

interface NlpMockApi {
    @GET("services/app/contents/search/passage-retrieval/mock/json")
    suspend fun getMockResults(
        @Query("forcedErrorType") forcedErrorType: String,
        @Query("responseDelay") responseDelay: Long,
        @Query("showFormattedPassages") showFormattedPassages: Boolean
    ): Response<ResponseBody>

    companion object {
        fun createWithBaseUrl(domain: String): NlpMockApi {
            val loggingInterceptor = HttpLoggingInterceptor().apply {
                level = HttpLoggingInterceptor.Level.BASIC
            }

            val okHttpClient = OkHttpClient.Builder()
                .addInterceptor(loggingInterceptor)
                .build()

            val retrofit = Retrofit.Builder()
                .baseUrl("https://$domain/")
                .client(okHttpClient)
                .build()

            return retrofit.create(NlpMockApi::class.java)
        }
    }
}
