/*
 * Describes a REST request: a subclass supplies the resource path, and this class joins it with a
 * host into a URI and chooses the protocol. It also offers helpers that append matrix and query
 * parameters while the subclass builds that path. The request type and the https, device-status
 * and fast-timeout flags are set at construction or later and read back by the sender. The body
 * defaults to JsonTool's output for the request object.
 */
package com.renmevan.web.api;

import com.renmevan.tools.JsonTool;
import com.renmevan.web.exceptions.UtdRuntimeException;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLEncoder;
import java.util.Map;

public abstract class UtdRestRequest
{
	public enum RequestType
	{
		GET,
		POST,
		PUT,
		HEAD,
		DELETE,
		GETFILE
	}

	RequestType requestType;

	/**
	 * If true, use the https protocol rather than http.
	 */
	private boolean isHttps;

	private boolean includeDeviceStatus;
	private boolean fastTimeout = false;

	/**
	 * Defaults to plain http and no device status.
	 */
	protected UtdRestRequest(RequestType requestType)
	{
		this(requestType, false, false);
	}

	protected UtdRestRequest(RequestType requestType, boolean isHttps, boolean includeDeviceStatus)
	{
		this.requestType = requestType;
		this.isHttps = isHttps;
		this.includeDeviceStatus = includeDeviceStatus;
	}

	/**
	 * Writes name=value with the value URL-encoded as UTF-8 (a space becomes '+') and the name
	 * left as given; the caller writes the '?' or '&' before it.
	 */
	private void appendQueryParameterWithoutSeparator(StringBuilder url, String parmName, String parmValue)
	{
		url.append(parmName);
		url.append('=');
		try
		{
			url.append(URLEncoder.encode(parmValue, "UTF-8"));
		}
		catch (UnsupportedEncodingException exc)
		{
			throw new UtdRuntimeException(exc);
		}
	}

	/**
	 * Unlike query parameters, neither the name nor the value is encoded here.
	 */
	protected void appendMatrixParameter(StringBuilder url, String parmName, String parmValue)
	{
		url.append(';');
		url.append(parmName);
		url.append('=');
		url.append(parmValue);
	}

	/**
	 * Always writes '?', so it suits only a URL that has no query yet.
	 */
	protected void appendQueryParameter(StringBuilder url, String parmName, String parmValue)
	{
		url.append('?');
		appendQueryParameterWithoutSeparator(url, parmName, parmValue);
	}

	/**
	 * For {a=1, b=x y} this yields ?a=1&b=x+y, in the map's key iteration order; an empty map
	 * appends nothing.
	 */
	protected void appendQueryParameters(StringBuilder url, Map<String, String> parms)
	{
		boolean first = true;
		for (String parmName : parms.keySet())
		{
			url.append(first ? "?" : "&");
			appendQueryParameterWithoutSeparator(url, parmName, parms.get(parmName));
			first = false;
		}
	}

	public String getBody()
	{
		return JsonTool.toJson(this);
	}

	/**
	 * Null means no extra headers, so callers must allow for it.
	 */
	public Map<String, String> getHeaders()
	{
		return null;
	}

	public RequestType getRequestType()
	{
		return requestType;
	}

	public abstract String getResourceUrl();

	public URI getUri(String host, boolean isMobile)
	{
		try
		{
			// A mobile client always gets https, whatever the flag says.
			String protocol = isHttps() || isMobile ? "https://" : "http://";
			return new URI(protocol + host + getResourceUrl());
		}
		catch (Throwable exc)
		{
			throw new UtdRuntimeException(exc);
		}
	}

	public boolean isAssertUserOkayOnCompletion()
	{
		return true;
	}

	/**
	 * If true, a shorter timeout should be set for this request.
	 */
	public boolean isFastTimeout()
	{
		return fastTimeout;
	}

	/**
	 * If true, the resource URL will always be prefixed with the https protocol.
	 */
	public boolean isHttps()
	{
		return isHttps;
	}

	public boolean isIncludeDeviceStatus()
	{
		return includeDeviceStatus;
	}

	public void setFastTimeout(boolean fastTimeout)
	{
		this.fastTimeout = fastTimeout;
	}

	/**
	 * If true, the resource URL will always be prefixed with the https protocol.
	 */
	public void setHttps(boolean https)
	{
		this.isHttps = https;
	}
}
