/*
 * Looks up SSO data on the server: institution suggestions for a search term, and the SSO record
 * for a username. Each request builds a new Retrofit client for the client's domain over HTTPS
 * with Gson parsing and is sent asynchronously. Results go to the caller's callback. Transport
 * errors, non-2xx codes and null bodies all get the same fixed failure message.
 */
package com.renmevan.android.login.sso

import com.renmevan.android.client.UtdClientAndroid
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class SSOInst(val utdClient: UtdClientAndroid) {
    companion object {
        /**
         * Prefixed to the domain to form the base URL of every request in this class.
         */
        const val HTTPS = "https://"
    }

    /**
     * Builds the call without sending it. The username goes out together with the device type from
     * the client's device info.
     */
    private fun getSSOResponseCall(userName: String): Call<SSoUserDataResponse> {
        val retrofitClient = Retrofit.Builder()
            .baseUrl(HTTPS + utdClient.utdRestClient.utdDomain)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
        val api = retrofitClient.create(SSOInstitutionApi::class.java)
        // The device type is read at the moment the call is built, not cached.
        val deviceType = utdClient.deviceInfo.deviceType
        return api.postRequest(userName, deviceType)
    }

    /**
     * Only a 2xx response with a body reaches onSuccess; any other response calls onFailure.
     */
    fun getSIYOWSuggestions(searchTerm: String, callback: SIYOWCallback) {
        val retrofitClient = Retrofit.Builder()
            .baseUrl(HTTPS + utdClient.utdRestClient.utdDomain)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
        // A new client and API proxy are made on every search, so nothing is shared between
        // searches.
        val api = retrofitClient.create(SSOListOfInstitutionApi::class.java)
        val call = api.getInstitutions(searchTerm)
        call.enqueue(object : Callback<SIYOWResponse> {
            override fun onFailure(call: Call<SIYOWResponse>, t: Throwable) {
                // The same text is used for every failure here, and it also matches the username
                // lookup. Callers cannot tell the causes apart from the message.
                callback.onFailure("Failed to get user status")
            }
            override fun onResponse(call: Call<SIYOWResponse>, response: Response<SIYOWResponse>) {
                val body = response.body()
                if(response.isSuccessful && body != null) {
                    callback.onSuccess(body)
                } else {
                    callback.onFailure("Failed to get user status")
                }
            }
        })
    }

    /**
     * Sends the lookup asynchronously. onSuccess always receives a non-null SSoUserDataResponse.
     */
    fun getSSOResponse(username: String, callback: SSOCallback) {
        val call = getSSOResponseCall(username)
        // Same rules as getSIYOWSuggestions: a non-2xx response or a null body calls onFailure.
        call.enqueue(object : Callback<SSoUserDataResponse> {
            override fun onFailure(call: Call<SSoUserDataResponse>, t: Throwable) {
                callback.onFailure("Failed to get user status")
            }
            override fun onResponse(call: Call<SSoUserDataResponse>, response: Response<SSoUserDataResponse>) {
                val body = response.body()
                if(response.isSuccessful && body != null) {
                    callback.onSuccess(body)
                } else {
                    callback.onFailure("Failed to get user status")
                }
            }
        })
    }
}
