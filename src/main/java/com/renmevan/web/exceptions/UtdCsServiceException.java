/*
 * Service error carrying a UtdRestErrorBundle. Because it extends UtdServicesRuntimeException
 * rather than UtdRuntimeException, handlers that catch only UtdRuntimeException do not catch it,
 * and its toString includes the bundle text.
 */
package com.renmevan.web.exceptions;

import com.renmevan.web.api.UtdRestErrorBundle;

public class UtdCsServiceException extends UtdServicesRuntimeException
{

    private static final long serialVersionUID = 1L;

    public UtdCsServiceException(UtdRestErrorBundle utdRestErrorBundle)
            {
                super( utdRestErrorBundle );
            }

    public UtdCsServiceException(String message, UtdRestErrorBundle utdRestErrorBundle)
            {
                super( message, utdRestErrorBundle );
            }

    public UtdCsServiceException( Throwable cause, UtdRestErrorBundle utdRestErrorBundle )
            {
                super( cause, utdRestErrorBundle );
            }
}
