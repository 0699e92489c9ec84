/*
 * Builds the GET path for fetching one or more abstracts within a topic. Ids go into a set through
 * addAbstractId, either from the three-argument constructor or from later calls. getResourceUrl
 * then checks that at least one id and a topic id are present, appends each id as an "id" matrix
 * parameter, and adds topicId plus an optional languageCode as query parameters.
 */
package com.renmevan.web.api.content;

import com.renmevan.tools.CollectionsTool;
import com.renmevan.tools.StringTool;
import com.renmevan.web.api.UtdRestRequest;
import com.renmevan.web.exceptions.UtdRuntimeException;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * GET services/local/contents/abstract;id=270?topicId=3815
 */
public class AbstractGetRequest extends UtdRestRequest
{
	private static String SERVICE_URL_BASE = "/services/local/contents/abstract";
	private Set<String> abstractIds;
	private String topicId;
	private String languageCode;

	public AbstractGetRequest()
	{
		super(RequestType.GET);
	}

	public AbstractGetRequest(String abstractId, String topicId, String languageCode)
	{
		this();
		addAbstractId(abstractId);
		this.topicId = topicId;
		this.languageCode = languageCode;
	}

	/**
	 * Adds an abstract ID; each one is sent as an "id" matrix parameter.
	 * 
	 * @param id
	 */
	public void addAbstractId(String id)
	{
		if (abstractIds == null)
		{
			// Created lazily, so a request built with the no-argument constructor holds a null set
			// until the first id is added.
			abstractIds = new HashSet<String>();
		}
		// Being a set, a repeated id is sent only once, and a HashSet gives no fixed order for the
		// id parameters.
		abstractIds.add(id);
	}

	@Override
	public String getResourceUrl()
	{
		// Checks run here, when the URL is built, not in the constructors, so an incomplete
		// request only fails when it is sent.
		if (CollectionsTool.isEmpty(abstractIds))
		{
			throw new UtdRuntimeException("AbstractGetRequest: abstract id not specified");
		}
		if (StringTool.isEmpty(topicId))
		{
			throw new UtdRuntimeException("AbstractGetRequest: topic id not specified");
		}
		StringBuilder builder = new StringBuilder();
		builder.append(SERVICE_URL_BASE);
		for (String id : abstractIds)
		{
			appendMatrixParameter(builder, "id", id);
		}

		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("topicId", topicId);
		// An empty or missing language code is left out of the query entirely.
		if (!StringTool.isEmpty(languageCode))
		{
			parameters.put("languageCode", languageCode);
		}
		appendQueryParameters(builder, parameters);
		return builder.toString();
	}

}
