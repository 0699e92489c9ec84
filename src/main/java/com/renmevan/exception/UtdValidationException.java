/*
 * Each add method appends a UtdError holding the matching status, that status's default message
 * formatted with the field name, and the field name itself. Each has method asks the private scan
 * whether any recorded error carries its status. Fields can be added in any order and several per
 * status, so a caller can collect every problem before throwing.
 */
package com.renmevan.exception;

/**
 * Provides convenience methods for building an exception with a meaningful
 * message about missing, invalid and duplicate fields.
 */
public class UtdValidationException extends ServiceException {

    private static final long serialVersionUID = 1L;


    public UtdValidationException(String message) {
        super(message);
    }


    public UtdValidationException(String message, Throwable cause) {
        super(message, cause);
    }


    public UtdValidationException() {
        super();
    }


    public UtdValidationException(Throwable cause) {
        super(cause);
    }


    public void addMissingField(String fieldName) {
        addUtdError(new UtdError(UtdErrorStatus.MISSING_PARAMETER,
                                 UtdErrorStatus.MISSING_PARAMETER.getFormattedDefaultMessage(fieldName),
                                 fieldName
        ));
    }


    public boolean hasMissingFields() {
        return hasUtdErrorStatus(UtdErrorStatus.MISSING_PARAMETER);
    }


    public void addInvalidField(String fieldName) {
        addUtdError(new UtdError(UtdErrorStatus.INVALID_PARAMETER,
                                 UtdErrorStatus.INVALID_PARAMETER.getFormattedDefaultMessage(fieldName),
                                 fieldName
        ));
    }


    public boolean hasInvalidFields() {
        return hasUtdErrorStatus(UtdErrorStatus.INVALID_PARAMETER);
    }


    /**
     * Adding the same field twice records two errors, because nothing here checks for an existing
     * entry.
     */
    public void addDuplicateField(String fieldName) {
        addUtdError(new UtdError(UtdErrorStatus.DUPLICATE_PARAMETERS,
                                 UtdErrorStatus.DUPLICATE_PARAMETERS.getFormattedDefaultMessage(fieldName),
                                 fieldName
        ));
    }


    public boolean hasDuplicateFields() {
        return hasUtdErrorStatus(UtdErrorStatus.DUPLICATE_PARAMETERS);
    }


    /**
     * Walks getUtdErrors in order and returns on the first match, or false when no error matches
     * or none are recorded. Calling equals on val means an error with a null status does not throw
     * here.
     */
    private boolean hasUtdErrorStatus(UtdErrorStatus val) {
        for (UtdError error : getUtdErrors()) {
            if (val.equals(error.getUtdStatus())) {
                return true;
            }
        }

        return false;
    }
}
