/*
 * A POST request to the local feedback signature generate service, holding eight content fields
 * that are set one at a time through setters. The fields match those of the plain generate
 * request, whose copy constructor reads them through the getters here.
 */
package com.renmevan.web.api.feedbacksignature;

import com.renmevan.web.api.UtdRestRequest;

public class FeedbackSignatureGenerateRequestLocal extends UtdRestRequest {
    /**
     * Fixed path returned by getResourceUrl. It is static and final, so every instance targets the
     * same service.
     */
    private static final String SERVICE_URL_BASE = "/services/local/url-signature/feedback/generate";
    /**
     * Each field defaults to null, so the getter returns null for any field whose setter was never
     * called.
     */
    private String contentId;
    private String deviceType;
    private String contentVersion;
    private String contentTitle;
    private String contentHeading;
    private String contentLanguage;
    private String contentSpecialtyId;
    private String contentType;

    /**
     * The only constructor. It fixes the method as POST and leaves every content field null until
     * its setter runs.
     */
    public FeedbackSignatureGenerateRequestLocal() {
        super(RequestType.POST);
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

    /**
     * Returns the path alone; none of the content fields is added to it here.
     */
    @Override
    public String getResourceUrl() {
        return SERVICE_URL_BASE;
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
}
