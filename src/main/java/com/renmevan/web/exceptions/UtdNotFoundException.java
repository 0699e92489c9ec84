/*
 * Unchecked not-found error built from plain text and/or a cause, so no MessageBundle is stored.
 */
package com.renmevan.web.exceptions;

public class UtdNotFoundException extends UtdRuntimeException{

    private static final long serialVersionUID = 1L;

    public UtdNotFoundException( String message, Throwable cause ) {
        super( message, cause );
    }

    public UtdNotFoundException( String message ) {
        super( message );
    }

    /**
     * With only a cause, the message becomes the cause's toString.
     */
    public UtdNotFoundException( Throwable cause ) {
        super( cause );
    }
}
