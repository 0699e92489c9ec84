/*
 * Stores and reads the SSO flag in the private "UpToDate" shared preferences through the
 * application context. OSSupportUtil reads its theme from this same preferences file.
 */
package com.renmevan.android.util;

import android.content.Context;

import com.renmevan.android.UtdApplication;

import org.jetbrains.annotations.NotNull;

public final class PreferencesUtil {

    private PreferencesUtil () {

    }

    /**
     * We use this to access the app preferences anywhere within the app
     */
    @NotNull
    private final static String PREFERENCE_NAME = "UpToDate";

    @NotNull
    public static final PreferencesUtil INSTANCE = new PreferencesUtil();

    @NotNull
    private static final String IS_SSO_KEY = "isSSO";

    /**
     * update sso when changing
     */
    public static final void setIsSSO(boolean isSSO) {
        // commit writes synchronously and blocks the calling thread until the value is on disk,
        // unlike apply.
        UtdApplication.getContext().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE)
                .edit()
                .putBoolean(IS_SSO_KEY, isSSO)
                .commit();
    }

    public static final boolean getIsSSO() {
        // Returns false when the flag has never been stored.
        return UtdApplication.getContext().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE)
                .getBoolean(IS_SSO_KEY, false);
    }
}
