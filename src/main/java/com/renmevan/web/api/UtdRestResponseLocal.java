/*
 * Response backed by an optional HttpURLConnection, giving its body stream, a length from the
 * Content-Length header, and per-asset encryption keys from the client's device info.
 */
package com.renmevan.web.api;

import com.renmevan.web.exceptions.UtdRuntimeException;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URLConnection;

public class UtdRestResponseLocal extends UtdRestResponse
{
	private transient HttpURLConnection connection;

	public UtdRestResponseLocal()
	{
	}

	public UtdRestResponseLocal(HttpURLConnection connection)
	{
		this.connection = connection;
	}

	public UtdRestResponseLocal(ClientInfo clientInfo)
	{
		super(clientInfo);
	}

	/**
	 * Builds an error response: the message bundle becomes an asset and the error id goes out as
	 * the SUPPORT_TAG header.
	 */
	public UtdRestResponseLocal(MessageBundle messageBundle, String errorId)
	{
		addMessageBundle(messageBundle);
		addHeader(UtdHttpHeader.SUPPORT_TAG, errorId);
	}

	public void closeConnection()
	{
		if (connection != null)
			connection.disconnect();
	}

	public String getEncryptionKey(AssetKey assetKey)
	{
		if (getClientInfo() == null)
			return null;
		else
		{
			// Assumes the client info is a DeviceInfo; any other subtype throws
			// ClassCastException.
			DeviceInfo di = (DeviceInfo) getClientInfo();
			return assetKey == AssetKey.DEVICE_INFO ? di.getFingerPrint() : di.getDeviceKey();
		}
	}

	/**
	 * Returns null when there is no connection and also when opening the stream fails.
	 */
	public InputStream getInputStream()
	{
		URLConnection conn = connection;
		if (conn != null)
			try
			{
				return conn.getInputStream();
			}
			catch (IOException exc)
			{
				// Swallow it.
			}
		return null;
	}

	public long getLength()
	{
		try
		{
			// A missing header gives null, which parseLong rejects, ending in the
			// UtdRuntimeException below.
			return Long.parseLong(getHeaders().get(UtdHttpHeader.CONTENT_LENGTH));
		}
		catch (Throwable exc)
		{
			throw new UtdRuntimeException(exc);
		}
	}
}
