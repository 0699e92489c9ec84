/*
 * Lab-interpretation service error that carries a UtdRestErrorBundle. It extends
 * UtdServicesRuntimeException, so catching UtdRuntimeException misses it. Each constructor passes
 * its arguments straight to that base class.
 */
package com.renmevan.web.exceptions;

import com.renmevan.web.api.UtdRestErrorBundle;

public class UtdLabInterpretationServiceException extends UtdServicesRuntimeException
{

    private static final long serialVersionUID = 1L;

    public UtdLabInterpretationServiceException(UtdRestErrorBundle utdRestErrorBundle)
            {
                super( utdRestErrorBundle );
            }

    /**
     * The cause becomes getCause, whose stack frames containing "uptodate" are added to toString.
     */
    public UtdLabInterpretationServiceException( Throwable cause, UtdRestErrorBundle utdRestErrorBundle )
            {
                super( cause, utdRestErrorBundle );
            }

    public UtdLabInterpretationServiceException(String message, UtdRestErrorBundle utdRestErrorBundle)
            {
                super( message, utdRestErrorBundle );
            }
}
