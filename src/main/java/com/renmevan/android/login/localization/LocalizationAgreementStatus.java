package com.renmevan.android.login.localization;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.http.f;
import retrofit2.http.i;

public interface LocalizationAgreementStatus {

    /**
     * Reads the machine-translation agreement status for the session named by the given cookie
     * string.
     */
    @NotNull
    @f("/services/app/agreement/machine-translation/status")
    Call<TranslationModalResponse> getTranslationModalStatus(@i("Cookie") @NotNull String sessionCookie);
}
