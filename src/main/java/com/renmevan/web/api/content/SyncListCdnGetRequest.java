/*
 * Builds the GET path for the sync list of one content database type. The path is the base path,
 * then the type's enum name in lower case, then an optional encoded client version segment. A
 * languageCode query parameter is added last, and only when a language is supplied.
 */
package com.renmevan.web.api.content;

import com.renmevan.tools.StringTool;
import com.renmevan.web.api.ContentDatabaseType;
import com.renmevan.web.api.UtdRestRequest;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class SyncListCdnGetRequest extends UtdRestRequest {

	private static String SERVICE_URL_BASE = "/services/local/sync/list/";
	
	private ContentDatabaseType cdt;
	private ContentVersion clientContentVersion;
	private String languageCode;
	
	public SyncListCdnGetRequest(ContentDatabaseType cdt, String languageCode) {
		super(UtdRestRequest.RequestType.GET);
		this.cdt = cdt;
		this.languageCode = languageCode;
	}

	public SyncListCdnGetRequest(ContentDatabaseType cdt, String languageCode,
			ContentVersion clientContentVersion) {
		this(cdt, languageCode);
		this.clientContentVersion = clientContentVersion;
	}
	
	@Override
	public String getResourceUrl() {
		StringBuilder sb = new StringBuilder();
		
		sb.append(SERVICE_URL_BASE);
		// cdt must be non-null because name() is called on it. Locale.ROOT keeps the lower-casing
		// the same whatever the default locale is, so the path does not change from one machine to
		// another.
		sb.append(cdt.name().toLowerCase(Locale.ROOT));
		
		if (clientContentVersion != null) {
			sb.append("/");
			sb.append(clientContentVersion.encoded());
		}
		
		if (!StringTool.isEmpty(languageCode)) {
			Map<String, String> parms = new HashMap<String, String>();
			parms.put("languageCode", languageCode);
			appendQueryParameters(sb, parms);
		}
		
		return sb.toString();
	}
}
