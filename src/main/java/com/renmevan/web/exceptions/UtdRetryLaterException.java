/*
 * Unchecked signal that the operation should be retried later; the message is plain text.
 */
package com.renmevan.web.exceptions;

public class UtdRetryLaterException extends UtdRuntimeException{

    public UtdRetryLaterException( String message )
    {
        super( message );
    }

}
