package com.renmevan.android.login.localization;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.http.i;
import retrofit2.http.o;

public interface LocalizationAgreementAcceptance {

    /**
     * Accepts the machine-translation agreement for the session named by the given cookie string.
     */
    @NotNull
    @o("/services/app/agreement/machine-translation/accept")
    public Call<TranslationModalResponse> acceptTranslationWarningModal(@i("Cookie") @NotNull String sessionCookie);
}
