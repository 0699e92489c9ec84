/*
 * Plain enum of eight login kinds, with no fields or behaviour.
 */
package com.renmevan.android.constants;

public enum LoginType {
    SSR,
    SMGR,
    ESR,
    GUEST,
    EMR,
    SSO,
    JWT,
    OIDC
}
