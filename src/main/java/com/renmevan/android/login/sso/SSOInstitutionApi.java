/*
 * Form-posts a user name and source to the wayf URL service through Retrofit, yielding an
 * SSoUserDataResponse.
 */
package com.renmevan.android.login.sso;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface SSOInstitutionApi {
    /**
     * Both fields are marked encoded, so their values are sent as given, without further
     * URL-encoding.
     */
    @FormUrlEncoded
    @POST("/services/app/wayf/url/json")
    @NotNull
    Call<SSoUserDataResponse> postRequest(
            @Field(value = "userName", encoded = true) @NotNull String userName,
            @Field(value = "source", encoded = true) @NotNull String source
    );
}
