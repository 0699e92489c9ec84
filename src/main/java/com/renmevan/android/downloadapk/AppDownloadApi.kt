/*
 * Retrofit interface that asks the server to start an app download, sending the session cookie and
 * a platform query.
 */
package com.renmevan.android.downloadapk

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query

interface AppDownloadApi {
    @GET("/services/app/my-account/initiate-download")
    fun getDownloadUrl(
        @Header("Cookie") userCookie: String,
        @Query("platform") platform: String?): Call<AppDownloadResponseObject>
}
