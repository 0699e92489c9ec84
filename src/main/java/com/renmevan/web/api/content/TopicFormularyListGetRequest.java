package com.renmevan.web.api.content;

import com.renmevan.tools.StringTool;
import com.renmevan.vo.LanguageCode;
import com.renmevan.web.api.UtdRestRequest;

/**
 * DTO for making the call to get the Product Formulary Directory data
 */
public class TopicFormularyListGetRequest extends UtdRestRequest
{
	private static final String SERVICE_URL_BASE = "/services/local/contents/topic/";
	private ItemInfo itemInfo;

	public TopicFormularyListGetRequest(ItemInfo itemInfo) {
		super(RequestType.GET);
		this.itemInfo = itemInfo;
	}

	/**
	 * Builds SERVICE_URL_BASE, then the id, "/", the language code and "/formulary-info". A null
	 * or empty language code is replaced by the English common name.
	 */
	@Override
	public String getResourceUrl() {
		StringBuilder url = new StringBuilder();
		url.append(SERVICE_URL_BASE);
		url.append(this.itemInfo.getId());
		url.append("/");

		if (!StringTool.isEmpty(itemInfo.getLanguageCode())) {
			url.append(itemInfo.getLanguageCode());
		} else {
			// Default to English when no language code is given
			url.append(LanguageCode.EN_US.getCommonName());
		}
		url.append("/formulary-info");

		return url.toString();
	}
}
