/*
 * Unchecked error wrapping a REST response object. The message is taken from the response's
 * message asset, and the response stays available to handlers through getUtdRestResponse.
 */
package com.renmevan.web.exceptions;

import com.renmevan.web.api.MessageBundle;
import com.renmevan.web.api.UtdRestResponseLocal;

public class UtdRestException extends UtdRuntimeException{

    private static final long serialVersionUID = 1L;
    /**
     * Keeps the full response so handlers can read more than the message text.
     */
    private UtdRestResponseLocal response;

    public UtdRestException(UtdRestResponseLocal response) {
        // If the response has a message asset, its data must be a MessageBundle or the cast throws
        // ClassCastException. Without an asset, the text is "UtdRestException". Either way this
        // string constructor stores no bundle.
        super( response.getMessageAsset() != null ? ((MessageBundle) response.getMessageAsset().getData()).getMessage() : "UtdRestException" );
        this.response = response; 
    }

    public UtdRestResponseLocal getUtdRestResponse() {
        return response;
    }
}
