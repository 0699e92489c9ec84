/*
 * Storefront service error carrying a UtdRestErrorBundle. Because it extends
 * UtdServicesRuntimeException, handlers for UtdRuntimeException do not catch it, and its toString
 * reports the bundle, message, and cause.
 */
package com.renmevan.web.exceptions;

import com.renmevan.web.api.UtdRestErrorBundle;

public class UtdStorefrontServiceException extends UtdServicesRuntimeException
{

    private static final long serialVersionUID = 1L;

    public UtdStorefrontServiceException(UtdRestErrorBundle utdRestErrorBundle)
            {
                super( utdRestErrorBundle );
            }

    public UtdStorefrontServiceException( Throwable cause, UtdRestErrorBundle utdRestErrorBundle )
            {
                super( cause, utdRestErrorBundle );
            }

    public UtdStorefrontServiceException(String message, UtdRestErrorBundle utdRestErrorBundle)
            {
                super( message, utdRestErrorBundle );
            }
}
