package com.renmevan.web.api.feedbacksignature;

/**
 * The server's answer to a feedback URL request: the survey URL with its signature added.
 */
public class FeedbackSignatureData {
    private String signedUrl;

    public String getSignedUrl() {
        return signedUrl;
    }

    public void setSignedUrl(String signedUrl) {
        this.signedUrl = signedUrl;
    }
}
