/*
 * Carries the eight content fields of a signature generate request plus a user, as a plain mutable
 * object with no request behavior. It is either built empty and filled by setters, or copied from
 * the local POST request form. After copying, only the user still needs setting.
 */
package com.renmevan.web.api.feedbacksignature;

public class FeedbackSignatureGenerateRequest {
    private String contentId;
    private String deviceType;
    private String contentVersion;
    private String contentTitle;
    private String contentHeading;
    private String contentLanguage;
    private String contentSpecialtyId;
    private String contentType;

    /**
     * Not copied from the local request, so it remains null unless setUser is called.
     */
    private FeedbackSignatureUser user;


    /**
     * Leaves every field null, for callers that fill the object through setters.
     */
    public FeedbackSignatureGenerateRequest() {

    }

    /**
     * Copies all eight content fields one by one. A field added to both classes must be added here
     * too, or it will stay null. A null argument throws NullPointerException.
     */
    public FeedbackSignatureGenerateRequest(FeedbackSignatureGenerateRequestLocal generateRequestLocal) {
        this.contentId = generateRequestLocal.getContentId();
        this.deviceType = generateRequestLocal.getDeviceType();
        this.contentVersion = generateRequestLocal.getContentVersion();
        this.contentTitle = generateRequestLocal.getContentTitle();
        this.contentHeading = generateRequestLocal.getContentHeading();
        this.contentLanguage = generateRequestLocal.getContentLanguage();
        this.contentSpecialtyId = generateRequestLocal.getContentSpecialtyId();
        this.contentType = generateRequestLocal.getContentType();
    }

    public String getContentHeading() {
        return contentHeading;
    }

    public String getContentId() {
        return contentId;
    }

    public String getContentLanguage() {
        return contentLanguage;
    }

    public String getContentSpecialtyId() {
        return contentSpecialtyId;
    }

    public String getContentTitle() {
        return contentTitle;
    }

    public String getContentType() {
        return contentType;
    }

    public String getContentVersion() {
        return contentVersion;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public FeedbackSignatureUser getUser() {
        return user;
    }

    public void setContentHeading(String contentHeading) {
        this.contentHeading = contentHeading;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setContentLanguage(String contentLanguage) {
        this.contentLanguage = contentLanguage;
    }

    public void setContentSpecialtyId(String contentSpecialtyId) {
        this.contentSpecialtyId = contentSpecialtyId;
    }

    public void setContentTitle(String contentTitle) {
        this.contentTitle = contentTitle;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setContentVersion(String contentVersion) {
        this.contentVersion = contentVersion;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    /**
     * The only way to attach a user, since neither constructor sets one.
     */
    public void setUser(FeedbackSignatureUser user) {
        this.user = user;
    }
}
