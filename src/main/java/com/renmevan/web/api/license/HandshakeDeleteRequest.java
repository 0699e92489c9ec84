/*
 * Builds a DELETE REST request for a fixed handshake path, and every instance returns that same
 * resource URL.
 */
package com.renmevan.web.api.license;

import com.renmevan.web.api.UtdRestRequest;

// Request to delete the handshake
public class HandshakeDeleteRequest extends UtdRestRequest {
    private static String SERVICE_URL_BASE = "/services/local/handshake";

    public HandshakeDeleteRequest() {
        super(RequestType.DELETE, true,true);
    }

    /* (non-Javadoc)
     * @see com.renmevan.web.api.UtdRestRequest#getResourceUrl()
     */
    @Override
    public String getResourceUrl() {
            return SERVICE_URL_BASE;
    }

    /**
     * Overrides the base class answer with false for this request.
     */
    @Override
    public boolean isAssertUserOkayOnCompletion() {
            return false;
    }

    
}
