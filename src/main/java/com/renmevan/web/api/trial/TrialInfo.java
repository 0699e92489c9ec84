package com.renmevan.web.api.trial;

/**
 * POJO containing trial info which can be used for article viewing.
 */
public class TrialInfo {
	
	// Only a valid trial is returned by this pojo
	private boolean isEnabled = true;
	
	// ISO8601 formatted date
	private String expirationDateISO8601;
	
	/**
	 * The expiration is stored as the ISO8601 string given and is never parsed here.
	 */
	public TrialInfo(String expirationDateISO8601) {
        this.expirationDateISO8601 = expirationDateISO8601;
    }
}
