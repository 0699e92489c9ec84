/*
 * Unchecked exception for communication failures; every constructor passes its bundle and/or cause
 * straight to UtdRuntimeException, which keeps the bundle.
 */
package com.renmevan.web.exceptions;

import com.renmevan.web.api.MessageBundle;

public class UtdCommunicationException extends UtdRuntimeException
{

    private static final long serialVersionUID = 1L;

    public UtdCommunicationException(MessageBundle messageBundle, Throwable cause ) {
        super(messageBundle, cause);
    }

    public UtdCommunicationException(MessageBundle messageBundle) {
        super(messageBundle);
    }

    /**
     * Only a cause is given here, so getMessageBundle returns null.
     */
    public UtdCommunicationException( Throwable cause ) {
        super(cause);
    }
}
