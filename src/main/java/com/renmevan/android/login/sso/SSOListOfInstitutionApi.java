/*
 * Retrofit endpoint that searches institutions by name, sending it as the searchTerm query
 * parameter and returning a SIYOWResponse.
 */
package com.renmevan.android.login.sso;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface SSOListOfInstitutionApi {
    @GET("/services/app/wayf/institutions/siaw/json")
    @NotNull
    Call<SIYOWResponse> getInstitutions(@Query("searchTerm") @NotNull String institutionName);
}
