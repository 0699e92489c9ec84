/*
 * Every constructor finishes by calling init, so each instance records a RESOURCE_NOT_FOUND error.
 */
package com.renmevan.exception;

/**
 * Signals a missing resource; extends {@link BusinessLogicException} and
 * carries a RESOURCE_NOT_FOUND error.
 */
public class UtdNotFoundRuntimeException extends BusinessLogicException {

    public UtdNotFoundRuntimeException(String message) {
        super(message);
        init();
    }


    public UtdNotFoundRuntimeException(String message, Throwable cause) {
        super(message, cause);
        init();
    }


    public UtdNotFoundRuntimeException(Throwable cause) {
        super(cause);
        init();
    }


    public UtdNotFoundRuntimeException(Class<?> clazz, int id) {
        // Passes a null cause to the three-argument constructor, which calls init once.
        this(clazz, id, null);
    }


    public UtdNotFoundRuntimeException(Class<?> clazz, int id, Throwable cause) {
        // For example, a class named Order with id 7 gives "No Order found for ID 7".
        super("No " + clazz.getSimpleName() + " found for ID " + id, cause);
        init();
    }


    private void init() {
        addUtdError(new UtdError(UtdErrorStatus.RESOURCE_NOT_FOUND));
    }
}
