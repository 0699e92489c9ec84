/*
 * Unchecked exception carrying only a message; callers need not declare or catch it.
 */
package com.renmevan.relay.exception;

public class RelayTimeoutException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public RelayTimeoutException(String msg) {

        super(msg);
    }
}
