package com.renmevan.exception;

import java.util.ArrayList;
import java.util.List;

/**
 * A failure in a service, carrying its UtdErrors. getErrors gives them as ServiceErrors, the form
 * they are reported in.
 */
public class ServiceException extends UtdGenericRuntimeException {

    private static final long serialVersionUID = 1L;


    public ServiceException() {
        super();
    }


    public ServiceException(String message) {
        super(message);
    }


    public ServiceException(String message, Throwable cause) {
        super(message, cause);
    }


    public ServiceException(Throwable cause) {
        super(cause);
    }


    /**
     * A new list on each call, one ServiceError per UtdError, in the same order.
     */
    public Iterable<ServiceError> getErrors() {
        List<ServiceError> errors = new ArrayList<ServiceError>();
        if (hasUtdErrors()) {
            for (UtdError utdError : getUtdErrors()) {
                errors.add(new ServiceError(utdError));
            }
        }
        return errors;
    }
}
