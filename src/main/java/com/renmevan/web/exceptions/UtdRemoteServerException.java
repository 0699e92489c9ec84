/*
 * Unchecked remote-server error built from a MessageBundle, with the underlying cause optional.
 */
package com.renmevan.web.exceptions;

import com.renmevan.web.api.MessageBundle;

public class UtdRemoteServerException extends UtdRuntimeException
{

    private static final long serialVersionUID = 1L;

    public UtdRemoteServerException(MessageBundle messageBundle, Throwable cause)
            {
                super(messageBundle, cause);
            }

    public UtdRemoteServerException(MessageBundle messageBundle)
            {
                // Delegates with a null cause, so getCause returns null while the bundle and its
                // message are still kept.
                this(messageBundle, null);
            }
    
}
