/*
 * Unchecked expired-user signal, built from a MessageBundle or from plain detail text.
 */
package com.renmevan.web.exceptions;

import com.renmevan.web.api.MessageBundle;

public class UtdExpiredUserException extends UtdRuntimeException
{

    private static final long serialVersionUID = 1L;

    public UtdExpiredUserException(MessageBundle messageBundle)
            {
        super(messageBundle);
            }
    
    /**
     * The text form stores no bundle, so getMessageBundle returns null.
     */
    public UtdExpiredUserException(String messageDetail)
            {
        super(messageDetail);
            }


}
