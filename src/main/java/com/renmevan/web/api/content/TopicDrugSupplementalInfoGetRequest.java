/*
 * Builds the GET URL for a topic's supplemental info. It takes the fixed service path and adds id,
 * type, subtype and language code from the ItemInfo given at construction.
 */
package com.renmevan.web.api.content;

import com.renmevan.web.api.UtdRestRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * DTO for making the call to get the topic's supplemental info data
 */
public class TopicDrugSupplementalInfoGetRequest extends UtdRestRequest
{
	private static String SERVICE_URL_BASE = "/services/local/contents/topic/supplemental-info";
	private ItemInfo itemInfo;

	public TopicDrugSupplementalInfoGetRequest(ItemInfo itemInfo) {
		super(RequestType.GET);
		// The ItemInfo is read on every getResourceUrl call, not copied. It must be non-null by
		// then, or the first queryParams.put throws NullPointerException.
		this.itemInfo = itemInfo;
	}

	@Override
	public String getResourceUrl()
	{
		StringBuilder url = new StringBuilder();
		url.append(SERVICE_URL_BASE);

		// A HashMap gives no fixed iteration order for these four keys.
		Map<String, String> queryParams = new HashMap<String, String>();
		queryParams.put("id", this.itemInfo.getId());
		queryParams.put("type", this.itemInfo.getType());
		queryParams.put("subtype", this.itemInfo.getSubtype());
		queryParams.put("languageCode", this.itemInfo.getLanguageCode());


		appendQueryParameters(url, queryParams);

		return url.toString();
	}
}
