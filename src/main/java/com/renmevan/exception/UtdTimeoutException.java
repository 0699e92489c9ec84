/*
 * ServiceException built only from a message, adding no error entries itself.
 */
package com.renmevan.exception;

public class UtdTimeoutException extends ServiceException {
    public UtdTimeoutException(String message) {
        super(message);
    }
}
