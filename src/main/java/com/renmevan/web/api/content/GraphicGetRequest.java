package com.renmevan.web.api.content;

import com.renmevan.tools.CollectionsTool;
import com.renmevan.tools.JsonTool;
import com.renmevan.web.api.UtdRestRequest;
import com.renmevan.web.exceptions.UtdRuntimeException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Requests the data for a graphic, using the standard request json object, which specifies the graphic id.
 */
public class GraphicGetRequest extends UtdRestRequest {

    private static String SERVICE_URL_BASE = "/services/local/contents/graphic/json";

    /**
     * Content Get Request Keys.
     */
    private List<ContentGetRequestKey> requestKeys;

    /**
     * Constructor.
     */
    public GraphicGetRequest() {
        // Every graphic request uses GET.
        super(RequestType.GET);
    }

    /**
     * Constructor with graphic Id.
     *
     * @param graphicId
     * @param languageCode
     */
    public GraphicGetRequest(String graphicId, String languageCode) {
        // Runs the no-arg constructor first so the request type is set before the key is added.
        this();
        addGraphicId(graphicId, languageCode);
    }

    /**
     * Add a content get request key object.
     */
    public void addGraphicId(String graphicId, String languageCode) {
        if (requestKeys == null) {
            requestKeys = new ArrayList<>();
        }
        // Create a new request key.
        ContentGetRequestKey requestKey = new ContentGetRequestKey();
        requestKey.setContentId(graphicId);
        requestKey.setLanguageCode(languageCode);
        requestKeys.add(requestKey);
    }

    /**
     * @see com.renmevan.web.api.UtdRestRequest#getResourceUrl()
     */
    @Override
    public String getResourceUrl() {
        // At least one key must be added before the URL is built, otherwise this throws.
        if (CollectionsTool.isEmpty(requestKeys)) {
            throw new UtdRuntimeException("GraphicGetRequest: graphic id not specified");
        }
        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append(SERVICE_URL_BASE);

        // All keys travel as one JSON document in the requestJson query parameter, not as path
        // segments.
        ContentGetRequest request = new ContentGetRequest();
        request.setContentGetRequestKeys(requestKeys);
        String requestJson = JsonTool.toJson(request);
        
        Map<String,String> queryParams = new HashMap<>();
        queryParams.put("requestJson", requestJson);
        appendQueryParameters(urlBuilder, queryParams);

        return urlBuilder.toString();
    }

}
