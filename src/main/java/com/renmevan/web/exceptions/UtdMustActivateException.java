/*
 * Unchecked signal that activation is required, with message text taken from the given
 * MessageBundle.
 */
package com.renmevan.web.exceptions;

import com.renmevan.web.api.MessageBundle;

public class UtdMustActivateException extends UtdRuntimeException
{

    private static final long serialVersionUID = 1L;

    public UtdMustActivateException(MessageBundle messageBundle)
            {
        super(messageBundle);
            }

}
