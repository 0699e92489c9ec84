package com.renmevan.web.api.content;

import com.renmevan.web.api.AkamaiData;

/**
 * 
 * <p>SearchIndexAsset class.</p>
 *
 */
public class SearchIndexAsset extends AkamaiData {

	private String version;
	
	/**
	 * <p>Constructor for SearchIndexAsset.</p>
	 *
	 * @param version a {@link java.lang.String} object.
	 * @param akamaiHost a {@link java.lang.String} object.
	 * @param akamaiToken a {@link java.lang.String} object.
	 * @param akamaiPath a {@link java.lang.String} object.
	 */
	public SearchIndexAsset(String version, String akamaiHost, String akamaiToken, String akamaiPath) {
		// Host, token and path go to AkamaiData. Only version is kept here, stored as given, null
		// included.
		super(akamaiHost, akamaiToken, akamaiPath);
		this.version = version;
	}

	/**
	 * <p>Getter for the field <code>version</code>.</p>
	 *
	 * @return a {@link java.lang.String} object.
	 */
	public String getVersion() {
		return version;
	}
	
}
