/*
 * Receives either a parsed SIYOWResponse or an error message string.
 */
package com.renmevan.android.login.sso;

import org.jetbrains.annotations.NotNull;

public interface SIYOWCallback {
    void onSuccess(@NotNull SIYOWResponse siyowResponse);
    void onFailure(@NotNull String error);
}
