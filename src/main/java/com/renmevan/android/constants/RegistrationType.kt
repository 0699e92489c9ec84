/*
 * Registration kinds; AccountAccessType resolves its registration type names against these
 * constants with valueOf.
 */
package com.renmevan.android.constants

enum class RegistrationType {
    SSR, SMGR, ESR, GUEST, EMR, SSO, JWT, OIDC
}
