/*
 * Holds a page's asset key, title and optional URL as a serializable value. The key and title are
 * fixed at construction, while the URL can be set or replaced later through its setter.
 */
package com.renmevan.web.api.incidental;

import com.renmevan.web.api.AssetKey;

import java.io.Serializable;

public class IncidentalPage implements Serializable {
    private AssetKey assetKey;
    private String incidentalPageUrl;
    private String title;

    public IncidentalPage(AssetKey assetKey, String title, String incidentalPageUrl) {
        this.assetKey = assetKey;
        this.title = title;
        this.incidentalPageUrl = incidentalPageUrl;
    }

    /**
     * Passes null for the URL, so getIncidentalPageUrl returns null until setIncidentalPageUrl is
     * called.
     */
    public IncidentalPage(AssetKey assetKey, String title) {
        this(assetKey, title, null);
    }

    public AssetKey getAssetKey() {
        return assetKey;
    }

    public String getIncidentalPageUrl() {
        return incidentalPageUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setIncidentalPageUrl(String incidentalPageUrl) {
        this.incidentalPageUrl = incidentalPageUrl;
    }
}
