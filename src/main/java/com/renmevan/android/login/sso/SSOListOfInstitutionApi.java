package com.renmevan.android.login.sso;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.http.f;
import retrofit2.http.t;

public interface SSOListOfInstitutionApi {
    /**
     * Searches institutions by name, sent as the searchTerm parameter.
     */
    @f("/services/app/wayf/institutions/siaw/json")
    @NotNull
    Call<SIYOWResponse> getInstitutions(@t("searchTerm") @NotNull String institutionName);
}
