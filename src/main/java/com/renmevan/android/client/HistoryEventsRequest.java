/*
 * Builds the GET resource path for the incremental profile service, adding only those query
 * parameters whose setters gave a usable value. Set the fields before calling getResourceUrl,
 * which rebuilds the path on each call.
 */
package com.renmevan.android.client;

import com.renmevan.tools.StringTool;
import com.renmevan.web.api.UtdRestRequest;

import java.util.HashMap;
import java.util.Map;

public class HistoryEventsRequest extends UtdRestRequest
{
    private String languageCode;
    private boolean supportsLabI;
    private String syncState;
    
    private static final String URL = "/services/local/profile/incremental";
    private static final String OPTIONAL_SYNC_STATE = "syncState";
    private static final String OPTIONAL_LANGUAGE_CODE = "languageCode";
    private static final String OPTIONAL_SUPPORTS_LABI = "supportsLabI";
    
    public HistoryEventsRequest()
    {
        super( RequestType.GET );
    }
    
    @Override
    public String getResourceUrl()
    {
        // Empty strings are left out, and supportsLabI is only ever sent as "true", never "false".
        // With syncState "abc" and supportsLabI true, the path carries those two parameters and no
        // languageCode.
        Map< String, String > params = new HashMap< String, String >();
        if ( !StringTool.isEmpty( this.syncState ) )
        {
            params.put( OPTIONAL_SYNC_STATE, this.syncState );
        }
        if ( !StringTool.isEmpty( this.languageCode ) )
        {
            params.put( OPTIONAL_LANGUAGE_CODE, this.languageCode );
        }
        if ( this.supportsLabI )
        {
            params.put( OPTIONAL_SUPPORTS_LABI, "true" );
        }
        
        StringBuilder fullUrl = new StringBuilder();
        fullUrl.append( URL );
        appendQueryParameters( fullUrl, params );

        return fullUrl.toString();
    }

    public void setLanguageCode( final String languageCode )
    {
        this.languageCode = languageCode;
    }

    public void setSupportsLabI( final boolean supportsLabI )
    {
        this.supportsLabI = supportsLabI;
    }

    public void setSyncState( final String syncState )
    {
        this.syncState = syncState;
    }

}
