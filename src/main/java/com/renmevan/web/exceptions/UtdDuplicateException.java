/*
 * Unchecked duplicate error built from plain text and/or a cause, so no MessageBundle is stored.
 */
package com.renmevan.web.exceptions;

public class UtdDuplicateException extends UtdRuntimeException {

    private static final long serialVersionUID = 1L;

    public UtdDuplicateException( String message, Throwable cause ) {
        super( message, cause );
    }

    public UtdDuplicateException( String message ) {
        super( message );
    }

    /**
     * With only a cause, the message becomes the cause's toString, as RuntimeException does.
     */
    public UtdDuplicateException( Throwable cause ) {
        super( cause );
    }
}
