/*
 * Asks the server whether the translation warning modal must be shown, and posts the user's
 * acknowledgement of it. Each call builds a new Retrofit client for the client's domain over HTTPS
 * with Gson parsing. Each call also sends the session value captured when the service was created.
 * The status check runs asynchronously and reports through a Boolean callback. The acknowledgement
 * is fire-and-forget on a new thread.
 */
package com.renmevan.android.login.localization

import com.renmevan.android.client.UtdClientAndroid
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.io.IOException

class TranslationModalService(val utdClient: UtdClientAndroid) {

    /**
     * Read once when the service is created, from the first cookie, so cookie changes after that
     * are not reflected in these requests.
     */
    private val sessionId: String = utdClient.utdRestClient.allCookies[0].toString()
    private fun getRetrofitClient(): Retrofit = Retrofit.Builder()
        .baseUrl("https://" + utdClient.utdRestClient.utdDomain)
        .addConverterFactory(GsonConverterFactory.create())
        .build()

    fun getTranslationModalStatus(callback: (isModalRequired: Boolean) -> Unit) {
        val retrofitClient = getRetrofitClient()
        val api = retrofitClient.create(LocalizationAgreementStatus::class.java)
        val call = api.getTranslationModalStatus(sessionId)
        call.enqueue(object : Callback<TranslationModalResponse?> {
            // Network or parsing failures are also reported as no modal required.
            override fun onFailure(call: Call<TranslationModalResponse?>, t: Throwable) {
                callback(false)
            }

            override fun onResponse(
                call: Call<TranslationModalResponse?>,
                response: Response<TranslationModalResponse?>
            ) {
                // A non-2xx response is reported as no modal required.
                if (response.isSuccessful) {
                    // The flag is inverted. A value of false gives true, so the modal is shown. A
                    // value of true gives false. A missing body or data falls back to true, which
                    // gives false.
                    val isModalRequired = !(response.body()?.data?.value ?: true)
                    callback(isModalRequired)
                } else {
                    callback(false)
                }
            }
        })
    }

    fun postTranslationModalAcknowledgement() {
        val retrofitClient = getRetrofitClient()
        val api = retrofitClient.create(LocalizationAgreementAcceptance::class.java)
        // execute() blocks, so it runs on its own thread. The response is never inspected, and an
        // IOException is dropped.
        Thread(Runnable {
            try {
                api.acceptTranslationWarningModal(sessionId).execute()
            } catch (e: IOException) {
            }
        }).start()
    }
}
