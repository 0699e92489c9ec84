/*
 * Retrofit endpoint that POSTs acceptance of the machine-translation agreement, passing the
 * session as a raw Cookie header and returning the modal response.
 */
package com.renmevan.android.login.localization;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface LocalizationAgreementAcceptance {

    @NotNull
    @POST("/services/app/agreement/machine-translation/accept")
    public Call<TranslationModalResponse> acceptTranslationWarningModal(@Header("Cookie") @NotNull String sessionCookie);
}
