package com.renmevan.web.api.content;

import com.renmevan.web.api.UtdRestRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Returns autocomplete information for a specific search term.
 * 
 * GET services/local/contents/search/autocomplete?term=malaria&languageCode=en-us&limit=10
 */
public class AutocompleteGetRequest extends UtdRestRequest
{
	private static String SERVICE_URL_BASE = "/services/local/contents/search/autocomplete";

	/**
	 * Number of entries for each section to return. This argument is optional.
	 */
	private Integer limit;

	/**
	 * The language code
	 */
	private String languageCode;

	/**
	 * The prefix for which to return suggestions. Required.
	 */
	private String term;

	/**
	 * @param term
	 *            the prefix for which to return suggestions, required.
	 * @param languageCode
	 *            the language for suggestions, required.
	 * @param limit
	 *            the number of entries per section, can be null.
	 */
	public AutocompleteGetRequest(String term, String languageCode, Integer limit)
	{
		super(RequestType.GET);
		this.term = term;
		this.languageCode = languageCode;
		// limit is stored as given; no range check is applied.
		this.limit = limit;
	}

	@Override
	public String getResourceUrl()
	{
		// term and languageCode are always sent, even when null; limit only when given. E.g.
		// ("malaria", "en-us", 10) yields term, languageCode and limit=10, in HashMap order.
		Map<String, String> parameters = new HashMap<String, String>();

		parameters.put("term", this.term);
		parameters.put("languageCode", this.languageCode);
		if (limit != null)
		{
			parameters.put("limit", Integer.toString(this.limit));
		}

		StringBuilder builder = new StringBuilder();
		builder.append(AutocompleteGetRequest.SERVICE_URL_BASE);
		appendQueryParameters(builder, parameters);

		return builder.toString();
	}
}
