/*
 * Abstract holder for per-client state: an application version, a content version and a support
 * tag, all starting null and set through public setters. Only subclasses can construct it, and the
 * protected logout clears the support tag while leaving both versions in place.
 */
package com.renmevan.web.api;

import com.renmevan.web.api.content.ContentVersion;

public abstract class ClientInfo {
    private ApplicationVersion applicationVersion = null;
    private ContentVersion contentVersion = null;
    private String supportTag = null;

    protected ClientInfo() {

    }

    public ApplicationVersion getApplicationVersion() {
        return this.applicationVersion;
    }

    public ContentVersion getContentVersion() {
        return this.contentVersion;
    }

    public String getSupportTag() {
        return supportTag;
    }

    protected void logout() {
        this.supportTag = null;
    }

    public void setApplicationVersion(ApplicationVersion applicationVersion) {
        this.applicationVersion = applicationVersion;
    }

    public void setContentVersion(ContentVersion contentVersion) {
        this.contentVersion = contentVersion;
    }

    public void setSupportTag(String supportTag) {
        this.supportTag = supportTag;
    }
}
