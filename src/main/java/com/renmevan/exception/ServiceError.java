/*
 * Holds the three strings reported for one error, with no checks. It can be built empty and filled
 * through its setters, built from the three values, or built from a UtdError, whose status is
 * reduced to its code.
 */
package com.renmevan.exception;

/**
 * An error as a service reports it to its caller: the status code, the message and the field.
 */
public class ServiceError {

    private String code;
    private String message;
    private String field;


    public ServiceError() {
    }


    public ServiceError(String code, String message, String field) {
        this.code = code;
        this.message = message;
        this.field = field;
    }


    /**
     * utdError must be non-null, since it is read at once. A null status gives a null code instead
     * of failing; e.g. MISSING_PARAMETER with field "id" gives code "missing_parameter", while
     * message and field are copied as they are.
     */
    public ServiceError(UtdError utdError) {
        this(utdError.getUtdStatus() == null ? null : utdError.getUtdStatus().getCode(), utdError.getMessage(), utdError.getField());
    }


    public String getCode() {
        return code;
    }


    public String getField() {
        return field;
    }


    public String getMessage() {
        return message;
    }


    public void setCode(String code) {
        this.code = code;
    }


    public void setField(String field) {
        this.field = field;
    }


    public void setMessage(String message) {
        this.message = message;
    }


    @Override
    public String toString() {
        return "ServiceError [code=" + code + ", message=" + message + ", field=" + field + "]";
    }
}
