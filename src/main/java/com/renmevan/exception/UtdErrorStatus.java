package com.renmevan.exception;

/**
 * Error codes carried by UtdError. Each constant has a default message, which may hold %s
 * placeholders filled by getFormattedDefaultMessage, and a lowercase snake_case code.
 */
public enum UtdErrorStatus {
    MISSING_PARAMETER("Missing parameter: %s", "missing_parameter"),
    INVALID_PARAMETER("Invalid parameter: %s", "invalid_parameter"),
    DUPLICATE_PARAMETERS("Duplicate parameter: %s", "duplicate_parameters"),
    RESOURCE_NOT_FOUND("Resource not found", "resource_not_found"),
    SERVICE_UNAVAILABLE("Service unavailable", "service_unavailable");

    private String defaultMessage;
    private String code;

    UtdErrorStatus(final String defaultMessage, final String code) {
        this.defaultMessage = defaultMessage;
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public String getDefaultMessage() {
        return defaultMessage;
    }

    /**
     * The default message with the arguments put in, e.g. MISSING_PARAMETER with "id" gives
     * "Missing parameter: id".
     */
    public String getFormattedDefaultMessage(Object... arguments) {
        return String.format(defaultMessage, arguments);
    }
}
