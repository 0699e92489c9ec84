/*
 * Reports a validation status, an error message and a numeric status code taken from the enum's
 * position.
 */
package com.renmevan.web.api.feedbacksignature;

public class FeedbackSignatureValidateResponse {
    private String status;
    private String errorMessage;
    /**
     * Stored as the enum ordinal, so EXPIRED_TIMESTAMP becomes 2. A null code throws
     * NullPointerException in both the constructor and the setter.
     */
    private int statusCode;

    public FeedbackSignatureValidateResponse(String status, String errorMessage, FeedbackSignatureStatusCode statusCode) {
        this.status = status;
        this.errorMessage = errorMessage;
        this.statusCode = statusCode.ordinal();
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getStatus() {
        return status;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Takes the enum, but getStatusCode returns the int, so reading back MALFORMED_URL gives 5.
     */
    public void setStatusCode(FeedbackSignatureStatusCode statusCode) {
        this.statusCode = statusCode.ordinal();
    }
}
