/*
 * Unchecked signal that a handshake is required, with message text taken from the given
 * MessageBundle.
 */
package com.renmevan.web.exceptions;

import com.renmevan.web.api.MessageBundle;

public class UtdMustHandshakeException extends UtdRuntimeException
{

    private static final long serialVersionUID = 1L;

    public UtdMustHandshakeException(MessageBundle messageBundle)
            {
        super(messageBundle);
            }

}
