/*
 * An Error subclass, so catch (Exception) blocks miss it; it carries a message and optionally any
 * causing Throwable.
 */
package com.renmevan.relay.exception;

public class RelaySystemError extends Error {

    private static final long serialVersionUID = 1L;

    public RelaySystemError(String msg) {

        super(msg);
    }

    public RelaySystemError(String string, Throwable e) {

        super(string, e);
    }
}
