package com.renmevan.android.constants

/**
 * How an account is accessed at sign-in, sent as LoginInfo.accountAccessMethod. Each constant
 * prints its access tag, the same tag AccessLevel uses for that level (e.g. LOGIN_ACCESS is "LG").
 */
enum class AccountAccessMethod(val accessTag: String) {
    LOGIN_ACCESS("LG"),
    OIDC_ACCESS("OI");

    override fun toString(): String {
        return accessTag
    }
}
