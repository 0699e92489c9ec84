/*
 * Two license kinds: anonymous or identified.
 */
package com.renmevan.web.api.license;

public enum LicenseType {
    ANONYMOUS, IDENTIFIED
}
