/*
 * Retrofit endpoint that GETs the current machine-translation agreement status for the session
 * given as the Cookie header value.
 */
package com.renmevan.android.login.localization;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;

public interface LocalizationAgreementStatus {

    @NotNull
    @GET("/services/app/agreement/machine-translation/status")
    Call<TranslationModalResponse> getTranslationModalStatus(@Header("Cookie") @NotNull String sessionCookie);
}
