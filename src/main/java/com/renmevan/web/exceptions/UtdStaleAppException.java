/*
 * Unchecked stale-app signal whose message text comes from the given MessageBundle.
 */
package com.renmevan.web.exceptions;

import com.renmevan.web.api.MessageBundle;

public class UtdStaleAppException extends UtdRuntimeException
{

    private static final long serialVersionUID = 1L;

    public UtdStaleAppException(MessageBundle messageBundle)
            {
        super(messageBundle);
            }

}
