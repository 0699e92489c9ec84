/*
 * Builds a POST request to a fixed local CME path. Its JSON body is a list of CmeSearch objects,
 * whether one search or several are given.
 */
package com.renmevan.web.api.cme;

import com.renmevan.tools.JsonTool;
import com.renmevan.web.api.UtdRestRequest;

import java.util.ArrayList;
import java.util.List;

public class CmeLogPostRequest extends UtdRestRequest {

	private static String SERVICE_URL_BASE = "/services/local/cme";
	
	private List<CmeSearch> cmeSearchList;
	
	/**
	 * Both public constructors chain here, so every instance is fixed to POST.
	 */
	private CmeLogPostRequest() {
		super(RequestType.POST);
	}

	public CmeLogPostRequest(CmeSearch cmeSearch) {
		this();
		// A single search is wrapped in a new one-element list, so the body is always a JSON
		// array.
		this.cmeSearchList = new ArrayList<>();
		this.cmeSearchList.add(cmeSearch);
	}

	public CmeLogPostRequest(List<CmeSearch> cmeSearchList) {
		this();
		// The list is kept by reference, so searches the caller adds later still appear in the
		// body.
		this.cmeSearchList = cmeSearchList;
	}

	@Override
	public String getBody() {
		// Serializes the list afresh on each call; nothing is cached.
		return JsonTool.toJson(this.cmeSearchList);
	}

	@Override
	public String getResourceUrl() {
		return SERVICE_URL_BASE;
	}

}
