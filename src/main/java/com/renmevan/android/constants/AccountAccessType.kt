package com.renmevan.android.constants

import com.renmevan.tools.StringTool

/**
 * Each constant names its parent, forming a tree rooted at ACCOUNT_ACCESS; a parent must be
 * declared above its children.
 */
enum class AccountAccessType(private val parent: AccountAccessType?, val accessTag: String?, private val registrationTypeName: String?) {

    ACCOUNT_ACCESS(null, null, null),

    LOGIN_ACCESS(ACCOUNT_ACCESS, "LG", null),
    OIDC_ACCESS(LOGIN_ACCESS, "OI", "OIDC"),
    SSO_ACCESS(LOGIN_ACCESS, "SO", "SSO"),
    GUID_ACCESS(LOGIN_ACCESS, "GD", null),
    FINGERPRINT_ACCESS(LOGIN_ACCESS, "FP", null),
    EMR_ACCESS(LOGIN_ACCESS, "ER", "EMR"),
    JWT_ACCESS(LOGIN_ACCESS, "JT", "JWT"),

    ONSITE_ACCESS(ACCOUNT_ACCESS, "", null),
    SECURITY_AGENT_ACCESS(ONSITE_ACCESS, "EP", null),
    IP_ACCESS(ONSITE_ACCESS, "EI", null),
    GEO_IP_ACCESS(ONSITE_ACCESS, "GI", null),

    REFERRAL_ACCESS(ACCOUNT_ACCESS, "RF", null),

    PROSPECT_ACCESS(ACCOUNT_ACCESS, "PR", null),

    INTERNAL_ACCESS(ACCOUNT_ACCESS, "IN", null),

    ACCOUNT_ONLY(ACCOUNT_ACCESS, "", null),

    CRASH_ACCESS(ACCOUNT_ACCESS, "CR", null);

    /**
     * A non-null registrationTypeName must exactly match a RegistrationType constant, or valueOf
     * throws while this enum initialises.
     */
    val registrationType: RegistrationType? = registrationTypeName?.let { RegistrationType.valueOf(it) }

    /**
     * This is true for the type itself and any descendant, and false for null. For example,
     * ONSITE_ACCESS.isAncestorOf(IP_ACCESS) is true, while LOGIN_ACCESS.isAncestorOf(IP_ACCESS) is
     * false.
     */
    fun isAncestorOf(childAccessType: AccountAccessType?): Boolean {
        return (childAccessType == this || (childAccessType?.parent?.let { (if (it == this) true else isAncestorOf(it)) }
                ?: false))
    }

    /**
     * Returns whether an authenticated session is based on on-site access.
     * @return whether an authenticated session is based on on-site access
     */
    fun isOnSiteAccess(): Boolean {
        return ONSITE_ACCESS.isAncestorOf(this)
    }

    /**
     * Returns whether an authenticated session is based on login.
     * @return whether an authenticated session is based on login
     */
    fun isLoginAccess(): Boolean {
        return LOGIN_ACCESS.isAncestorOf(this)
    }

    /**
     * ONSITE_ACCESS and ACCOUNT_ONLY have empty tags and print their constant names instead.
     */
    override fun toString(): String {
        return if (StringTool.isEmpty(accessTag))
            super.toString()
        else accessTag!!
    }

}
