package com.renmevan.web.api.content;

import com.renmevan.web.api.UtdRestRequest;
import com.renmevan.web.exceptions.UtdRuntimeException;

import java.net.URI;

/**
 * HTTP HEAD request for a file in the CDN.
 *
 */
public class CdnGetFileSizeRequest extends UtdRestRequest
{
	/**
	 * CDN URL of the file.
	 */
	private URI uri;

	public CdnGetFileSizeRequest(URI uri)
	{
		super(RequestType.HEAD);
		this.uri = uri;
	}

	@Override
	public String getResourceUrl()
	{
		throw new UtdRuntimeException("Programming error");
	}

	/**
	 * Returns the stored absolute CDN URI unchanged; baseUrl and withQueryParameters are ignored,
	 * and getResourceUrl is not meant to be used.
	 */
	@Override
	public URI getUri(String baseUrl, boolean withQueryParameters)
	{
		return uri;
	}

}
