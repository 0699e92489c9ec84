package com.renmevan.web.exceptions;

import com.renmevan.web.api.Asset;
import com.renmevan.web.api.MessageBundle;

import java.util.List;

/**
 * The user or device may not do or see this (HTTP 403). When the server sent assets with the
 * refusal, e.g. for a two-factor login step, they come with it.
 */
public class UtdForbiddenException extends UtdRuntimeException
{

    private static final long serialVersionUID = 1L;

    private List<Asset> assets;

    /**
     * Bundle must be non-null; its message becomes this exception's message.
     */
    public UtdForbiddenException(MessageBundle messageBundle)
            {
        super(messageBundle);
            }

    public UtdForbiddenException(MessageBundle messageBundle, List<Asset> assets)
            {
        super(messageBundle);
        this.assets = assets;
            }

    /**
     * Null when the refusal came without assets.
     */
    public List<Asset> getAssets()
            {
        return assets;
            }

}
