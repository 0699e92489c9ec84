/*
 * Builds the error body of a REST response, which JAXB writes as an errorResponse element
 * containing the status code, timestamp and errors in that order. Every public constructor first
 * delegates to the private no-argument one, so the status starts at 500, the error list starts
 * empty and the timestamp is set to the creation time in epoch milliseconds. The public
 * constructors then add a single error, copy an iterable of errors, or take the errors of a
 * ServiceException.
 */
package com.renmevan.web.api;

import com.renmevan.exception.ServiceError;
import com.renmevan.exception.ServiceException;
import com.renmevan.tools.CollectionsTool;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * Error response holding the HTTP status code, a timestamp and the errors.
 */
@XmlRootElement(name = "errorResponse")
@XmlType(propOrder = {
    "httpStatusCode",
    "timeStamp",
    "errors"
})
public class UtdRestErrorBundle {

    private static final int DEFAULT_HTTP_STATUS_CODE = 500;
    // Stays 500 unless setHttpStatusCode changes it; nothing here derives the status from the
    // errors.
    private int              httpStatusCode           = DEFAULT_HTTP_STATUS_CODE;
    // Starts as the bundle's own empty list so the constructors can append to it; setErrors
    // replaces it with the caller's list.
    private List<ServiceError> errors                 = new ArrayList<ServiceError>();

    @XmlElement(
        type = Long.class)
    private long timeStamp = System.currentTimeMillis();

    private UtdRestErrorBundle() {
    }

    public UtdRestErrorBundle(ServiceError error) {
        this();
        // A null error is added as is, which gives a one-element list holding null.
        this.errors.add(error);
    }

    public UtdRestErrorBundle(Iterable<ServiceError> errors) {
        this();
        // The loop runs only when CollectionsTool.isEmpty reports the input as non-empty. Elements
        // are copied one by one into the bundle's own list, so later changes to the iterable do
        // not show here.
        if (!CollectionsTool.isEmpty(errors)) {
            for (ServiceError error : errors) {
                this.errors.add(error);
            }
        }
    }

    public UtdRestErrorBundle(ServiceException exception) {
        // Goes through the Iterable constructor, so the same emptiness check applies and the
        // status stays 500. A null exception throws NullPointerException at getErrors.
        this(exception.getErrors());
    }

    public List<ServiceError> getErrors() {
        return errors;
    }

    public int getHttpStatusCode() {
        return httpStatusCode;
    }

    long getTimeStamp() {
        return timeStamp;
    }

    public void setErrors(List<ServiceError> errors) {
        this.errors = errors;
    }

    public void setHttpStatusCode(int httpStatusCode) {
        this.httpStatusCode = httpStatusCode;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    @Override
    public String toString() {
        // Example: with one error and the default status, this gives "Errors: [" plus that error's
        // text plus "]", a newline, "Http status code: 500" and another newline; the timestamp is
        // left out. After setErrors(null), this line throws NullPointerException.
        String message = "Errors: " + getErrors().toString() + "\n";
        message += "Http status code: " + httpStatusCode + "\n";
        return message;
    }
}
