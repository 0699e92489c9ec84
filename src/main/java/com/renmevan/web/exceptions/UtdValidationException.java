/*
 * Unchecked validation error that always takes both a message and a cause.
 */
package com.renmevan.web.exceptions;

public class UtdValidationException extends UtdRuntimeException {

    private static final long serialVersionUID = 1L;

    public UtdValidationException( String message, Throwable cause ) {
        super( message, cause );
    }
}
