package com.renmevan.exception;

/**
 * A request that breaks a business rule, such as asking for something that does not exist.
 */
public class BusinessLogicException extends UtdGenericRuntimeException {

    private static final long serialVersionUID = 1L;


    public BusinessLogicException(String message) {
        super(message);
    }


    public BusinessLogicException(String message, Throwable cause) {
        super(message, cause);
    }


    public BusinessLogicException(Throwable cause) {
        super(cause);
    }
}
