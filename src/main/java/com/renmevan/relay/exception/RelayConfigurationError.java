/*
 * An Error subclass, so catch (Exception) blocks miss it; it carries a message and optionally a
 * causing Exception.
 */
package com.renmevan.relay.exception;

public class RelayConfigurationError extends Error {

    private static final long serialVersionUID = 1L;

    public RelayConfigurationError(String msg) {

        super(msg);
    }

    public RelayConfigurationError(String msg, Exception e) {

        super(msg, e);
    }
}
