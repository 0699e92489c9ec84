/*
 * Builds the GET path for the sync list, which callers can filter by adding asset types before
 * asking for the URL. Each added type becomes a "type" matrix parameter.
 */
package com.renmevan.web.api.content;

import com.renmevan.tools.CollectionsTool;
import com.renmevan.web.api.AssetType;
import com.renmevan.web.api.UtdRestRequest;

import java.util.EnumSet;
import java.util.Set;

public class SyncListGetRequest extends UtdRestRequest {
	
	private static String SERVICE_URL_BASE = "/services/local/sync/list";
	
	private Set<AssetType> assetTypeSet;

	public SyncListGetRequest() {
		super(UtdRestRequest.RequestType.GET);
	}
	
	public void addAssetType(AssetType assetType) {
		if (assetTypeSet == null) {
			// The set is created on the first add. EnumSet drops duplicate types and throws on
			// null.
			assetTypeSet = EnumSet.noneOf(AssetType.class);
		}
		assetTypeSet.add(assetType);
	}
	
	@Override
	public String getResourceUrl() {
		StringBuilder sb = new StringBuilder();
		
		if (CollectionsTool.isEmpty(assetTypeSet)) {
			return SERVICE_URL_BASE;
		}
		
		sb.append(SERVICE_URL_BASE);
		// EnumSet iterates in the enum's declaration order, not in the order the types were added.
		for (AssetType at : assetTypeSet) {
			appendMatrixParameter(sb, "type", at.name());
		}
		
		return sb.toString();
	}
}
