/*
 * Unchecked stale-content signal whose message text comes from the given MessageBundle.
 */
package com.renmevan.web.exceptions;

import com.renmevan.web.api.MessageBundle;

public class UtdStaleContentException extends UtdRuntimeException
{

    private static final long serialVersionUID = 1L;

    public UtdStaleContentException(MessageBundle messageBundle)
            {
        super(messageBundle);
            }

}
