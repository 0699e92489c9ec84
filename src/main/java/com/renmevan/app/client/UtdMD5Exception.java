/*
 * Exception type whose only constructor passes its message to UtdRuntimeException.
 */
package com.renmevan.app.client;

import com.renmevan.web.exceptions.UtdRuntimeException;

public class UtdMD5Exception extends UtdRuntimeException {

    public UtdMD5Exception(String message) {
        super(message);
    }
}
