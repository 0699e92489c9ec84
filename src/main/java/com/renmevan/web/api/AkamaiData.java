package com.renmevan.web.api;

/**
 * 
 * <p>Where a file is served from on the CDN: host, access token and path.</p>
 *
 */
public class AkamaiData {

	private String akamaiHost;
	private String akamaiToken;
	private String akamaiPath;

	/**
	 * <p>Constructor for AkamaiData. The values are stored as given, null included.</p>
	 *
	 * @param akamaiHost a {@link java.lang.String} object.
	 * @param akamaiToken a {@link java.lang.String} object.
	 * @param akamaiPath a {@link java.lang.String} object.
	 */
	public AkamaiData(String akamaiHost, String akamaiToken, String akamaiPath) {
		this.akamaiHost = akamaiHost;
		this.akamaiToken = akamaiToken;
		this.akamaiPath = akamaiPath;
	}

	public String getAkamaiHost() {
		return akamaiHost;
	}

	public String getAkamaiPath() {
		return akamaiPath;
	}

	public String getAkamaiToken() {
		return akamaiToken;
	}

}
