/*
 * Describes a GET request to the handshake generate-code service path, with no parameters added
 * here.
 */
package com.renmevan.android.login;

import com.renmevan.web.api.UtdRestRequest;

public class NewSMSCodeRequest extends UtdRestRequest {

	private static final String URL = "/services/local/handshake/generate-code/json";

	public NewSMSCodeRequest() {
		super(UtdRestRequest.RequestType.GET);
	}

	@Override
	public String getResourceUrl() {
		return URL;
	}


}
