/*
 * Outcomes of signature validation. Declaration order fixes each numeric code, with SUCCESS as 0.
 */
package com.renmevan.web.api.feedbacksignature;

public enum FeedbackSignatureStatusCode {
    SUCCESS,
    INVALID_SIGNATURE,
    EXPIRED_TIMESTAMP,
    MISSING_SIGNATURE,
    MISSING_TIMESTAMP,
    MALFORMED_URL;
}
