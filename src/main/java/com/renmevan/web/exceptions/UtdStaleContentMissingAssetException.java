/*
 * Unchecked error for stale content with a missing asset, built from plain text and an optional
 * cause, so no bundle is stored.
 */
package com.renmevan.web.exceptions;

public class UtdStaleContentMissingAssetException extends UtdRuntimeException{

    private static final long serialVersionUID = 1L;

    public UtdStaleContentMissingAssetException(String message) {
        super(message);
    }

    public UtdStaleContentMissingAssetException(String message, Throwable cause) {
        super(message, cause);
    }
}
