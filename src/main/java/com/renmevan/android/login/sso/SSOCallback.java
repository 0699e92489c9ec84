/*
 * Reports either an SSoUserDataResponse on success or an error message string.
 */
package com.renmevan.android.login.sso;

import org.jetbrains.annotations.NotNull;

public interface SSOCallback {
    void onSuccess(@NotNull SSoUserDataResponse uptoDateWayf);
    void onFailure(@NotNull String error);
}
