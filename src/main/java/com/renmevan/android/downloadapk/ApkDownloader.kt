/*
 * Asks the server for a download link for the app package, then opens that link in whatever app
 * handles viewing URLs. downloadApk builds a Retrofit client on the domain held by
 * EventUtil.utdClient and sends the first stored cookie with a fixed platform value. The reply is
 * handled asynchronously: a link goes to openUrl, while an empty reply, an HTTP error, a thrown
 * exception or a network failure is reported through FirebaseCrashlyticsLogging instead.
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

class ApkDownloader {
    private val platformUCC = "android_ucc"

    internal fun openUrl(activity: Activity, url: String) {
        val intent = Intent(Intent.ACTION_VIEW).apply {
            data = Uri.parse(url)
        }
        return activity.startActivity(intent)
    }

    fun downloadApk(activity: Activity) {
        val baseURL = "https://" + EventUtil.utdClient.utdRestClient.utdDomain
        val retrofit = Retrofit.Builder()
            .baseUrl(baseURL)
            .addConverterFactory(GsonConverterFactory.create())
            .build()

        val retrofitInterface: AppDownloadApi =
            retrofit.create(AppDownloadApi::class.java)

        val allCookies = EventUtil.utdClient.utdRestClient.allCookies
        // Reads index 0 without a size check, so an empty cookie list throws here, on the caller's
        // thread, before any request is queued.
        val utdSession = allCookies[0].toString()

        val call = retrofitInterface.getDownloadUrl(utdSession, platformUCC)

        call.enqueue(object : Callback<AppDownloadResponseObject> {

            override fun onResponse(call: Call<AppDownloadResponseObject>, response: Response<AppDownloadResponseObject>) {
                try {
                    if (response.isSuccessful) {
                        val responseBody = response.body()
                        // A null body or a null at either data level leads to the null branch
                        // below.
                        val downloadUrl = responseBody?.data?.data

                        if (downloadUrl != null) {
                            openUrl(activity, downloadUrl)
                        } else {
                            val errorMessage = "Download URL is null"
                            FirebaseCrashlyticsLogging().reportDownloadApkFailed(errorMessage)
                        }
                    } else {
                        FirebaseCrashlyticsLogging().reportDownloadApkFailed(response.message())
                    }
                } catch (e: Exception) {
                    val errorMessage = "Parsing error: ${e.message}"
                    FirebaseCrashlyticsLogging().reportDownloadApkFailed(errorMessage)
                }
            }

            override fun onFailure(call: Call<AppDownloadResponseObject>, t: Throwable) {
                FirebaseCrashlyticsLogging().reportDownloadApkFailed(t.toString())
            }
        })
    }
}
