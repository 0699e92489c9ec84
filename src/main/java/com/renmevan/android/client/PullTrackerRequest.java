/*
 * Builds a GET request for the frequently used tracker profile service. getResourceUrl returns the
 * fixed path with no query parameters, whatever the fields hold.
 */
package com.renmevan.android.client;

import com.renmevan.web.api.UtdRestRequest;

public class PullTrackerRequest extends UtdRestRequest
{
    private String languageCode;
    private String syncState;
    
    private static final String URL = "/services/local/profile/frequently-used-tracker";
    private static final String OPTIONAL_SYNC_STATE = "syncState";
    
    public PullTrackerRequest()
    {
        super( RequestType.GET );
    }
    
    @Override
    public String getResourceUrl()
    {
        StringBuilder fullUrl = new StringBuilder();
        fullUrl.append( URL );

        return fullUrl.toString();
    }
}
