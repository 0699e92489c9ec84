/*
 * Maps each header this code uses to its exact wire name, grouped as application-specific names,
 * internal names and standard HTTP names. getHeader turns an incoming name back into a constant by
 * scanning the constants and comparing case-insensitively, since HTTP header names ignore case; it
 * returns null when nothing matches.
 */
package com.renmevan.web.api;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Headers that are sent in the http requests
 */
public enum UtdHttpHeader {
    APPLICATION_VERSION("X-UTD-Application-Version"),
    AUTHORIZATION_TIME("X-UTD-Authorization-Time"),
    CONTENT_VERSION("X-UTD-Content-Version"),
    DEVICE_KEY("X-UTD-Device-Key"),
    DYE("UTD-DYE"),
    FINGERPRINT("X-UTD-Fingerprint"),
    FINGERPRINT_LEGACY("X-UTD-Fingerprint-Legacy"),
    SUPPORT_TAG("X-UTD-Support-Tag"),
    UTD_DATABASE_TYPE("X-UTD-Content-Database-Type"),
    UTD_ID("X-UTD-UtdId"),
    UTD_STATUS("X-UTD-Status"),
    UTD_DEVICE_STATUS("X-UTD-Device-Status"),
    UTD_DEVICE_TYPE("X-UTD-Device-Type"),
    UTD_REQUEST_TIMEOUT_INTERVAL_MS("X-UTD-Request-Timeout-Interval-Ms"),
    UTD_LOGIN_METHOD("X-UTD-Login-Method"),

    // internal headers
    IP("WK-UTD-IP"),
    INT_APPNAME("WK-UTD-INT-APPNAME"),
    INT_APPINST("WK-UTD-INT-APPINST"),
    INT_UNID("WK-UTD-INT-UNID"),
    SA_NAME("WK-UTD-SA-NAME"),
    SA_TOKEN("WK-UTD-SA-TOKEN"),
    UTD_STATUS_INT("WK-UTD-Status"),

    // HTTP headers
    DATE("Date"),
    RANGE("Range"),
    REFERER("Referer"),
    USER_AGENT("User-Agent"),
    CONTENT_LENGTH("Content-Length"),
    ACCEPT_LANGUAGE("Accept-Language");

    /**
     * Format of the value of the HTTP Date header.
     */
    public static final SimpleDateFormat HTTP_DATE_HEADER_FORMAT = new SimpleDateFormat(
        "EEE, dd MMM yyyy HH:mm:ss zzz",
        Locale.US);

    /**
     * Set once by the constructor and never changed afterwards.
     */
    private String headerName;

    private UtdHttpHeader(String headerName) {
        this.headerName = headerName;
    }

    /**
     * Scans values() in declaration order, which copies the array of 28 constants on each call.
     * For example, "x-utd-status" yields UTD_STATUS, while "wk-utd-status" yields UTD_STATUS_INT.
     */
    public static UtdHttpHeader getHeader(String headerName) {
        for (UtdHttpHeader utdHeader : UtdHttpHeader.values()) {
            // equalsIgnoreCase returns false for a null argument, so a null headerName matches no
            // constant and the method returns null.
            if (utdHeader.getHeaderName().equalsIgnoreCase(headerName)) {
                return utdHeader;
            }
        }
        return null;
    }

    public String getHeaderName() {
        return headerName;
    }
}
