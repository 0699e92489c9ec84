/*
 * Unchecked login failure whose message text comes from the given MessageBundle.
 */
package com.renmevan.web.exceptions;

import com.renmevan.web.api.MessageBundle;

public class UtdLoginFailedException extends UtdRuntimeException{

    private static final long serialVersionUID = 1L;

    public UtdLoginFailedException( MessageBundle messageBundle ) {
        super( messageBundle );
    }
}
