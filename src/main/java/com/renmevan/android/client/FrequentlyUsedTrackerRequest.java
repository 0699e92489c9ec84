/*
 * GET request for the frequently-used tracker resource, sent by the background event-processing
 * job when it refreshes its trackers.
 */
package com.renmevan.android.client;

import com.renmevan.web.api.UtdRestRequest;

public class FrequentlyUsedTrackerRequest extends UtdRestRequest {

	private static final String URL = "/services/local/profile/frequently-used-tracker";

	public FrequentlyUsedTrackerRequest() {
		super(RequestType.GET);
	}

	@Override
	public String getResourceUrl() {
		return URL;
	}

}
