package com.renmevan.web.exceptions;

public class UtdInterruptedException extends UtdRuntimeException{

    public UtdInterruptedException()
            {
                // The thread name is appended directly, so for thread "main" the text reads
                // "Threadmain has been interrupted."
                super( "Thread" + Thread.currentThread().getName() + " has been interrupted." );
            }

    public UtdInterruptedException(String message)
            {
                super( message );
            }

}
