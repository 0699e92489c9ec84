/*
 * Builds a GET request that looks up one or more content ids. The constructors only record the
 * ids, and getResourceUrl turns them into the lookup path by adding one matrix parameter per id to
 * a fixed base path.
 */
package com.renmevan.web.api.content;

import com.renmevan.web.api.UtdRestRequest;

import java.util.ArrayList;
import java.util.List;

public class ContentLookupGetRequest extends UtdRestRequest {
	private static final String SERVICE_URL_BASE = "/services/local/contents/lookup";
	private List<String> contentIds;

	public ContentLookupGetRequest(String contentId) {
		// A single id becomes a one-element list, so both constructors reach the same list-based
		// state.
		this(createContentIdList(contentId));
	}

	public ContentLookupGetRequest(List<String> contentIds) {
		super(RequestType.GET);

		// The list reference is kept and read only in getResourceUrl. If it is null, that method
		// throws when it iterates.
		this.contentIds = contentIds;
	}

	private static List<String> createContentIdList(String contentId) {
		List<String> contentIds = new ArrayList<String>();
		contentIds.add(contentId);
		return contentIds;
	}

	@Override
	public String getResourceUrl() {
		StringBuilder path = new StringBuilder();

		path.append(SERVICE_URL_BASE);
		// Adds one "contentIds" parameter per entry, in list order, and duplicates are kept. An
		// empty list produces just the base path.
		for (String contentId : this.contentIds) {
			appendMatrixParameter(path, "contentIds", contentId);
		}

		return path.toString();
	}
}
