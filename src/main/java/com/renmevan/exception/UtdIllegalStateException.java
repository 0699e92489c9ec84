/*
 * Checked throwable whose message comes from its own field rather than from the Throwable message.
 */
package com.renmevan.exception;

public class UtdIllegalStateException extends Throwable {

    private String msg;


    public UtdIllegalStateException(String msg) {
        this.msg = msg;
    }


    @Override
    public String getMessage() {
        return msg;
    }

}
