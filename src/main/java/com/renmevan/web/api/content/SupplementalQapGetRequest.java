package com.renmevan.web.api.content;

import com.renmevan.web.api.UtdRestRequest;

/**
 * Models a content request by constituting a URL of the form:
 * /services/local/contents/search/supplemental-qap-info/<contentId>
 */
public class SupplementalQapGetRequest extends UtdRestRequest {

    private static String SERVICE_URL_BASE = "/services/local/contents/search/supplemental-qap-info/";

    private String contentId;

    public SupplementalQapGetRequest(String contentId) {
        super(RequestType.GET);
        this.contentId = contentId;
    }

    @Override
    public String getResourceUrl() {
        // contentId is appended as given, with no encoding. For example, 123 gives
        // /services/local/contents/search/supplemental-qap-info/123.
        return SERVICE_URL_BASE + contentId;
    }
}
