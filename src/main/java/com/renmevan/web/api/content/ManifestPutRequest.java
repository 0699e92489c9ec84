/*
 * Describes a PUT request that carries a list of manifest items and an optional language code; its
 * resource URL is one fixed path whatever it carries.
 */
package com.renmevan.web.api.content;

import com.renmevan.web.api.UtdRestRequest;

import java.util.List;

public class ManifestPutRequest extends UtdRestRequest {

    private static String SERVICE_URL_BASE = "/services/local/contents/manifest";

    /**
     * Not set by the constructor; stays null until setLanguageCode is called.
     */
    private String languageCode;
    private List<ManifestItem> manifestItems;

    public ManifestPutRequest(List<ManifestItem> manifestItems) {
        super(RequestType.PUT);
        this.manifestItems = manifestItems;
    }

    public String getLanguageCode() {
        return this.languageCode;
    }

    public List<ManifestItem> getManifestItems() {
        return this.manifestItems;
    }

    public String getResourceUrl() {
        return SERVICE_URL_BASE;
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

}
