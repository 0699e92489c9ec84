/*
 * Checked exception whose three constructors pass a message, a cause, or both up to Exception.
 */
package com.renmevan.exception;

/**
 * Checked: a Refreshable could not refresh its data.
 */
public class RefreshException extends Exception {

    private static final long serialVersionUID = 1L;


    public RefreshException(String message) {
        super(message);
    }


    public RefreshException(String message, Throwable cause) {
        super(message, cause);
    }


    /**
     * With only a cause, Exception uses the cause's toString as the message, or null when the
     * cause is null.
     */
    public RefreshException(Throwable cause) {
        super(cause);
    }
}
