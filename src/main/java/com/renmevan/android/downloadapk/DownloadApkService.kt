/*
 * Fetches an app package download URL from the client's configured domain and opens it in another
 * app. downloadUCCApk builds a Retrofit client over HTTPS and sends the request asynchronously. A
 * successful body hands the URL to downloadApk, and errors go only to crash reporting.
 */
package com.renmevan.android.downloadapk

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.renmevan.android.tools.FirebaseCrashlyticsLogging
import com.renmevan.android.util.EventUtil
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class DownloadApkService {

    /**
     * Sent as the platform query parameter so the server returns the matching package.
     */
    private val platformUCC = "android_ucc"

    fun downloadUCCApk(activity: Activity) {
        val retrofitAppDownload: Retrofit = Retrofit.Builder()
            .baseUrl("https://${EventUtil.utdClient.utdRestClient.utdDomain}")
            .addConverterFactory(GsonConverterFactory.create())
            .build()
        val apiDownload: AppDownloadApi = retrofitAppDownload.create(
            AppDownloadApi::class.java
        )
        // Only the first stored cookie is sent, so at least one cookie must exist before this
        // call.
        val cookie: String = EventUtil.utdClient.utdRestClient.allCookies[0].toString()
        val callDownload: Call<AppDownloadResponseObject> = apiDownload.getDownloadUrl(cookie, platformUCC)

        callDownload.enqueue(object: Callback<AppDownloadResponseObject> {
            override fun onResponse(
                call: Call<AppDownloadResponseObject>,
                response: Response<AppDownloadResponseObject>) {
                if (response.isSuccessful) {
                    val downloadUrl: String? = response.body()?.data?.data
                    // A successful response without a body or URL ends silently.
                    downloadUrl?.let { downloadApk(activity, it) }
                } else {
                    FirebaseCrashlyticsLogging().reportDownloadApkFailed(response.message())
                }
            }

            override fun onFailure(call: Call<AppDownloadResponseObject>,
                t: Throwable) {
                FirebaseCrashlyticsLogging().reportDownloadApkFailed(t.toString())
            }
        })
    }

    fun downloadApk(activity: Activity, url: String) {
        // ACTION_VIEW lets whichever installed app handles the URL perform the download.
        Intent(Intent.ACTION_VIEW).also {
            it.data = Uri.parse(url)
            activity.startActivity(it)
        }
    }
}
