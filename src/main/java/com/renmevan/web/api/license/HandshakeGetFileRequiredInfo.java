/*
 * Builds a GETFILE REST request for the fixed handshake "required" path, and every instance
 * returns that same resource URL.
 */
package com.renmevan.web.api.license;

import com.renmevan.web.api.UtdRestRequest;

// Requests whether a handshake file is required
public class HandshakeGetFileRequiredInfo extends UtdRestRequest {
    private static String SERVICE_URL_BASE = "/services/local/handshake/required";
    private LoginInfo loginInfo;
    private boolean isDVD;

    public HandshakeGetFileRequiredInfo() {
        super(RequestType.GETFILE, true,true);
    }

    /* (non-Javadoc)
     * @see com.renmevan.web.api.UtdRestRequest#getResourceUrl()
     */
    @Override
    public String getResourceUrl() {
            // The path comes from a static field, so all instances target the same URL.
            return SERVICE_URL_BASE;
    }

    
}
