package com.renmevan.web.api.content;

import com.renmevan.web.api.UtdHttpHeader;
import com.renmevan.web.api.UtdRestRequest;
import com.renmevan.web.exceptions.UtdRuntimeException;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;

/**
 * HTTP GET request for a file in the CDN.
 *
 */
public class CdnGetRequest extends UtdRestRequest
{
	/**
	 * CDN URL of file to stream.
	 */
	private URI uri;

	/**
	 * Starting byte of range to return.
	 */
	private long start;

	/**
	 * Ending byte of range to return.
	 */
	private long end;

	public CdnGetRequest(URI uri)
	{
		// -1 for both bounds means no range: the whole file is requested.
		this(uri, -1, -1);
	}

	public CdnGetRequest(URI uri, long start, long end)
	{
		super(RequestType.GETFILE);
		this.uri = uri;
		this.start = start;
		this.end = end;
	}

	@Override
	public Map<String, String> getHeaders()
	{
		// Stays null, not an empty map, when no range is set. Bounds are inclusive, so start 0 and
		// end 499 give "bytes=0-499", the first 500 bytes.
		Map<String, String> headers = null;

		if (this.start != -1 || this.end != -1)
		{
			// HTTP Range header
			headers = new HashMap<String, String>();
			headers.put(UtdHttpHeader.RANGE.getHeaderName(), "bytes=" + this.start + "-" + (this.end != -1 ? String.valueOf(this.end) : ""));
		}

		return headers;
	}

	@Override
	public String getResourceUrl()
	{
		throw new UtdRuntimeException("Programming error");
	}

	@Override
	public URI getUri(String baseUrl, boolean withQueryParameters)
	{
		return uri;
	}

}
