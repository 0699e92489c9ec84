/*
 * Unchecked integration-service error built from a MessageBundle, optionally with separate text
 * meant for logs.
 */
package com.renmevan.web.exceptions;

import com.renmevan.web.api.MessageBundle;

public class UtdIntegrationServiceException extends UtdRuntimeException
{

    private static final long serialVersionUID = 1L;

    public UtdIntegrationServiceException(MessageBundle messageBundle)
            {
                super( messageBundle );
            }

    /**
     * The log message is stored apart from the bundle text; getLogMessage later puts it before the
     * customer-facing message.
     */
    public UtdIntegrationServiceException(MessageBundle messageBundle, String logMessage)
            {
                super( messageBundle, logMessage );
            }
}
