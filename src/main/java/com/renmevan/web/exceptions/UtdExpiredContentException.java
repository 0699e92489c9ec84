/*
 * Unchecked expired-content signal whose message text is taken from the given MessageBundle by
 * UtdRuntimeException.
 */
package com.renmevan.web.exceptions;

import com.renmevan.web.api.MessageBundle;

public class UtdExpiredContentException extends UtdRuntimeException
{

    private static final long serialVersionUID = 1L;

    public UtdExpiredContentException(MessageBundle messageBundle)
            {
        super(messageBundle);
            }

}
