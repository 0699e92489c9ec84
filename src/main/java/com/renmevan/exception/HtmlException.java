package com.renmevan.exception;

/**
 * Checked: the HTML being worked on is not well formed enough to go on.
 */
public class HtmlException extends Exception {

    private static final long serialVersionUID = 1L;


    public HtmlException(String message) {
        super(message);
    }


    public HtmlException(String message, Throwable cause) {
        super(message, cause);
    }
}
