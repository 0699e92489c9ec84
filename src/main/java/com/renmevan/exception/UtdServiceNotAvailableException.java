/*
 * ServiceException built from a message; through init it always adds one SERVICE_UNAVAILABLE
 * error.
 */
package com.renmevan.exception;

public class UtdServiceNotAvailableException extends ServiceException {
    public UtdServiceNotAvailableException(String message) {
        super(message);
        init();
    }


    private void init() {
        addUtdError(new UtdError(UtdErrorStatus.SERVICE_UNAVAILABLE));
    }
}
