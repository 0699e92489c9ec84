/*
 * Posts a content-share request to a fixed local share endpoint. getBody serializes the wrapped
 * ContentShareRequest to JSON with JsonTool on every call, so changes to that object before
 * sending appear in the body.
 */
package com.renmevan.android.client;

import com.renmevan.tools.JsonTool;
import com.renmevan.web.api.UtdRestRequest;
import com.renmevan.web.api.content.ContentShareRequest;

public class ContentSharePostRequest extends UtdRestRequest {
    private static String SERVICE_URL_BASE = "/services/local/share/content/json";
    private ContentShareRequest contentShareRequest;

    public ContentSharePostRequest(ContentShareRequest contentShareRequest) {
        super(RequestType.POST);
        this.contentShareRequest = contentShareRequest;
    }

    @Override
    public String getBody() {
        return JsonTool.toJson(contentShareRequest);
    }


    public ContentShareRequest getContentShareRequest() {
        return contentShareRequest;
    }

    @Override
    public String getResourceUrl() {
        return SERVICE_URL_BASE;
    }
}
