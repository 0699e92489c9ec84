package com.renmevan.web.api;

/**
 * Represents the different types of urls that can be generated. The reserved parameter name for the parameterValue is
 * <code>urlType</code>.
 */
public enum UrlType {
    REST_ABSOLUTE("rest"),
    REST_RELATIVE("restRelative"),
    WEB_ABSOLUTE("web"),
    WEB_RELATIVE("webRelative"),
    WEB_SECURITY_AGENT("webSecurityAgent"),
    MOBILE_APP("mobileApp");

    /**
     * Text sent as the value of the urlType parameter; getUrlType matches on it exactly, including
     * case.
     */
    private String parameterValue;

    UrlType(final String parameterValue) {
        this.parameterValue = parameterValue;
    }

    public static String getParameterName() {
        return "urlType";
    }

    /**
     * Searches this enum by parameter value.
     *
     * @param   value
     *          The value to search on.
     *
     * @return  The {@code UrlType} value whose {@code parameterValue} attribute corresponds to the search value or
     *          {@code null} if not found.
     */
    public static UrlType getUrlType(final String value) {
        // Linear scan over the constants. A null value, text that matches no constant, or text
        // that differs only in case returns null.
        for (UrlType urlType : UrlType.values()) {
            if (urlType.parameterValue.equals(value)) {
                return urlType;
            }
        }
        return null;
    }

    public String getParameterValue() {
        return parameterValue;
    }

    /**
     * Returns true for the absolute REST and web url types.
     *
     * @return  the result
     */
    public boolean isAbsolute() {
        return this == REST_ABSOLUTE || this == WEB_ABSOLUTE;
    }

    /**
     * Returns <code>true</code> for the REST url types.
     */
    public boolean isRest() {
        return this == REST_ABSOLUTE || this == REST_RELATIVE;
    }

    /**
     * WEB_SECURITY_AGENT is neither web, REST nor absolute, and MOBILE_APP passes none of these
     * checks.
     */
    public boolean isSecurityAgent() {
        return this == WEB_SECURITY_AGENT;
    }

    /**
     * Returns <code>true</code> for the web url types.
     */
    public boolean isWeb() {
        return this == WEB_ABSOLUTE || this == WEB_RELATIVE;
    }
}
