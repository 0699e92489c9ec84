package com.renmevan.android.constants

import com.renmevan.tools.StringTool

/**
 * Declares the different access levels an anonymous client can have.
 */
enum class AccessLevel {
    /** Root of the access level hierarchy. */
    ACCOUNT_ACCESS(),
    LOGIN_ACCESS(ACCOUNT_ACCESS, "LG"),
    OIDC_ACCESS(LOGIN_ACCESS, "OI", "OIDC"),
    SSO_ACCESS(LOGIN_ACCESS, "SO", "SSO"),
    GUID_ACCESS(LOGIN_ACCESS, "GD"),
    FINGERPRINT_ACCESS(LOGIN_ACCESS, "FP"),
    EMR_ACCESS(LOGIN_ACCESS, "ER", "EMR"),
    JWT_ACCESS(LOGIN_ACCESS, "JT", "JWT"),

    /** A client with some type of dynamic IP address  */
    ONSITE_ACCESS(ACCOUNT_ACCESS),
    SECURITY_AGENT_ACCESS(ONSITE_ACCESS, "EP"),
    IP_ACCESS(ONSITE_ACCESS, "EI"),
    GEO_IP_ACCESS(ONSITE_ACCESS, "GI"),
    REFERRAL_ACCESS(ACCOUNT_ACCESS, "RF"),
    PROSPECT_ACCESS(ACCOUNT_ACCESS, "PR"),
    INTERNAL_ACCESS(ACCOUNT_ACCESS, "IN"),

    /** Special level for making a Client that has accountId but no login */
    ACCOUNT_ONLY(ACCOUNT_ACCESS),

    /** A client was detected by an agent as a possible crash. */
    CRASH_ACCESS(ACCOUNT_ACCESS, "CR");

    /** This accessLevel's parent in the hierarchy of access levels. */
    private var parent: AccessLevel? = null

    /** The tag identifying this access level; returned by toString when it is set. */
    var accessTag: String? = null
        private set

    /** Type of login for this access level; null for levels without a login type. */
    var registrationType: LoginType? = null
        private set

    /**
     * Used only by the root ACCOUNT_ACCESS, which has no parent, tag or login type.
     */
    private constructor()

    constructor(parent: AccessLevel) {
        this.parent = parent
        this.accessTag = ""
    }

    constructor(parent: AccessLevel, accessTag: String) {
        this.parent = parent
        this.accessTag = accessTag
    }

    /**
     * The third argument must match a LoginType constant name, or valueOf throws
     * IllegalArgumentException while the enum is initialised.
     */
    constructor(parent: AccessLevel, accessTag: String, registrationType: String) {
        this.parent = parent
        this.accessTag = accessTag
        this.registrationType = LoginType.valueOf(registrationType)
    }

    /**
     * Indicates whether this level is the given level or one of its ancestors.

     * @return boolean
     */
    fun isAncestorOf(level: AccessLevel?): Boolean {
        // A level counts as its own ancestor, so LOGIN_ACCESS.isLoginAccess() is true. The parents
        // are walked up recursively. ONSITE_ACCESS.isAncestorOf(IP_ACCESS) is true because
        // IP_ACCESS's parent is ONSITE_ACCESS. A null level, or reaching the parentless root,
        // gives false.
        if (level === this) return true
        val levelParent = level?.parent ?: return false
        return levelParent === this || isAncestorOf(levelParent)
    }

    /**
     * Declares whether this access level is considered a login access level.
     */
    fun isLoginAccess(): Boolean {
        return LOGIN_ACCESS.isAncestorOf(this)
    }

    /**
     * Declares whether this access level is considered an on-site access level.
     */
    fun isOnSiteAccess(): Boolean {
        return ONSITE_ACCESS.isAncestorOf(this)
    }

    override fun toString(): String {
        // Tagged levels print their tag, so LOGIN_ACCESS prints "LG" rather than its constant
        // name.
        return if (!StringTool.isEmpty(this.accessTag)) this.accessTag!! else super.toString()
    }

}
