/*
 * Unchecked decryption failure that always carries both a MessageBundle and the underlying cause,
 * both handed to UtdRuntimeException.
 */
package com.renmevan.web.exceptions;

import com.renmevan.web.api.MessageBundle;

public class UtdDecryptionException extends UtdRuntimeException
{

    private static final long serialVersionUID = 1L;

    public UtdDecryptionException(MessageBundle messageBundle, Throwable cause )
            {
                super( messageBundle, cause );    
            }
}
