/*
 * Service error carrying a UtdRestErrorBundle. As a UtdServicesRuntimeException, it is not caught
 * by handlers for UtdRuntimeException, and its toString starts with the bundle text.
 */
package com.renmevan.web.exceptions;

import com.renmevan.web.api.UtdRestErrorBundle;

public class UtdMatServiceException extends UtdServicesRuntimeException
{

    private static final long serialVersionUID = 1L;

    public UtdMatServiceException(UtdRestErrorBundle utdRestErrorBundle)
            {
                super( utdRestErrorBundle );
            }

    public UtdMatServiceException(String message, UtdRestErrorBundle utdRestErrorBundle)
            {
                super( message, utdRestErrorBundle );
            }

    public UtdMatServiceException( Throwable cause, UtdRestErrorBundle utdRestErrorBundle )
            {
                super( cause, utdRestErrorBundle );
            }
}
