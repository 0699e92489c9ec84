/*
 * Base for REST responses, holding a lazily created list of assets, with message bundles filed
 * under the MESSAGE asset type. HTTP headers and client info are transient, so they stay out of
 * serialization. Lookups scan the list and return the first match or null.
 */
package com.renmevan.web.api;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class UtdRestResponse
{
	private List<Asset> assetList;
	private transient ClientInfo clientInfo;
	private transient Map<UtdHttpHeader, String> headers;

	protected UtdRestResponse()
	{
	}

	protected UtdRestResponse(ClientInfo clientInfo)
	{
		this();
		this.clientInfo = clientInfo;
	}

	public void addAsset(Asset asset)
	{
		getAssetList().add(asset);
	}

	public void addHeader(UtdHttpHeader header, String value)
	{
		// Created on first use; until then getHeaders hands out an immutable empty map.
		if (headers == null)
			headers = new HashMap<>();
		headers.put(header, value);
	}

	public void addMessageBundle(MessageBundle messageBundle)
	{
		AssetKey assetKey = new AssetKey(AssetType.MESSAGE, messageBundle.getUtdStatus());
		getAssetList().add(new Asset(assetKey, messageBundle));
	}

	/**
	 * Linear scan; if keys repeat, the earliest added asset wins.
	 */
	public Asset getAsset(AssetKey key)
	{
		for (Asset a : getAssetList())
			if (a.getAssetKey().equals(key))
				return a;
		return null;
	}

	public List<Asset> getAssetList()
	{
		if (assetList == null)
			assetList = new ArrayList<>();
		return assetList;
	}

	protected ClientInfo getClientInfo()
	{
		return clientInfo;
	}

	public Map<UtdHttpHeader, String> getHeaders()
	{
		return (headers == null) ? Collections.<UtdHttpHeader, String>emptyMap() : headers;
	}

	public Asset getMessageAsset()
	{
		for (Asset a : getAssetList())
			if (AssetType.MESSAGE.equals(a.getAssetKey().getAssetType()))
				return a;
		return null;
	}
}
