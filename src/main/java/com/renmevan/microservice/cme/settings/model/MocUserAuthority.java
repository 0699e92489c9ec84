package com.renmevan.microservice.cme.settings.model;

/**
 * A user's link to one MOC authority: the authority's code and the user's id with it.
 */
public class MocUserAuthority {

	private String authorityCode;
	private String userAuthorityId;

	public String getAuthorityCode() {
		return authorityCode;
	}

	public String getUserAuthorityId() {
		return userAuthorityId;
	}

	public void setAuthorityCode(String authorityCode) {
		this.authorityCode = authorityCode;
	}

	public void setUserAuthorityId(String userAuthorityId) {
		this.userAuthorityId = userAuthorityId;
	}
}
