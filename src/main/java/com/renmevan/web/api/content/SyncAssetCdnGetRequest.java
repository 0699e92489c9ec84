/*
 * Builds the GET path for syncing one asset: the fixed base path plus the asset key, then, if a
 * content version was given, a slash and that version's encoded form.
 */
package com.renmevan.web.api.content;

import com.renmevan.web.api.AssetKey;
import com.renmevan.web.api.UtdRestRequest;
import com.renmevan.web.api.Version;

public class SyncAssetCdnGetRequest extends UtdRestRequest {
	
	private static String SERVICE_URL_BASE = "/services/local/sync/asset/";
	
	private AssetKey assetKey;
	private ContentVersion cv;
	
	public SyncAssetCdnGetRequest(AssetKey assetKey, ContentVersion cv) {
		this(assetKey);
		this.cv = cv;
	}

	public SyncAssetCdnGetRequest(AssetKey assetKey) {
		super(UtdRestRequest.RequestType.GET);
		this.assetKey = assetKey;
	}
	
	@Override
	public String getResourceUrl() {
		// With no version, the key "abc" yields "/services/local/sync/asset/abc"; the one-argument
		// constructor always leaves cv null, so that form has no version segment.
		String url = SERVICE_URL_BASE + assetKey.getKey();
		Version version = this.cv;
		if (version != null) {
			url += ("/" + version.encoded());
		}
		return url;
	}
}
