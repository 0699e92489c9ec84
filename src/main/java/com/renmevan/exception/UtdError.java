package com.renmevan.exception;

import java.io.Serializable;

/**
 * One error of a failed request: its status, a message and, where it concerns one, the field it
 * is about.
 */
public class UtdError implements Serializable {

    private static final long serialVersionUID = 1L;

    private UtdErrorStatus utdStatus;
    private String message;
    private String field;


    /**
     * The message is the status's default message.
     */
    public UtdError(UtdErrorStatus utdStatus) {
        this(utdStatus, utdStatus.getDefaultMessage(), null);
    }


    public UtdError(UtdErrorStatus utdStatus, String message) {
        this(utdStatus, message, null);
    }


    public UtdError(UtdErrorStatus utdStatus, String message, String field) {
        this.utdStatus = utdStatus;
        this.message = message;
        this.field = field;
    }


    public String getField() {
        return field;
    }


    public String getMessage() {
        return message;
    }


    public UtdErrorStatus getUtdStatus() {
        return utdStatus;
    }


    @Override
    public String toString() {
        return "UtdError [utdStatus=" + utdStatus + ", message=" + message + ", field=" + field + "]";
    }
}
