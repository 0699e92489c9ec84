package com.renmevan.app.client.exceptions;

import java.util.List;

import com.renmevan.web.api.Asset;
import com.renmevan.web.exceptions.UtdRuntimeException;

/**
 * The server answered that this account is served by another domain (HTTP 406). The assets of
 * the answer (the new end point) go with it, so that the caller can switch and try again.
 */
public class UtdRedirectException extends UtdRuntimeException
{
	private static final long serialVersionUID = 1L;

	private List<Asset> assets;

	public UtdRedirectException(String message)
	{
		super(message);
	}

	public UtdRedirectException(String message, List<Asset> assets)
	{
		super(message);
		this.assets = assets;
	}

	public List<Asset> getAssets()
	{
		return assets;
	}
}
