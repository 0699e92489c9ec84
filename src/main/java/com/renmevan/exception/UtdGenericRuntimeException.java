/*
 * Runtime exception that carries a list of UtdError entries alongside the usual message and cause.
 * Callers append errors one at a time or replace the whole list, and read them back as an
 * Iterable.
 */
package com.renmevan.exception;

import java.util.ArrayList;
import java.util.List;

public class UtdGenericRuntimeException extends RuntimeException {
    private List<UtdError> utdErrors = new ArrayList<UtdError>();

    
    public UtdGenericRuntimeException() {
        super();
    }


    public UtdGenericRuntimeException(String message) {
        super(message);
    }


    public UtdGenericRuntimeException(String message, Throwable cause) {
        super(message, cause);
    }


    public UtdGenericRuntimeException(Throwable cause) {
        super(cause);
    }


    public Iterable<UtdError> getUtdErrors() {
        return utdErrors;
    }

    
    public void addUtdError(UtdError utdError) {
        utdErrors.add(utdError);
    }

    
    public void setUtdErrors(List<UtdError> utdErrors) {
        this.utdErrors = utdErrors;
    }

    
    public boolean hasUtdErrors() {
        // The null check is needed because setUtdErrors stores whatever list it is given,
        // including null.
        return utdErrors != null && !utdErrors.isEmpty();
    }
}
