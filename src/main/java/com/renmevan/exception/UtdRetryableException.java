/*
 * UtdGenericRuntimeException subtype built from either a message or a cause, adding no errors
 * itself.
 */
package com.renmevan.exception;

public class UtdRetryableException extends UtdGenericRuntimeException {
    public UtdRetryableException(String message) {
        super(message);
    }


    public UtdRetryableException(Throwable cause) {
        super(cause);
    }
}
