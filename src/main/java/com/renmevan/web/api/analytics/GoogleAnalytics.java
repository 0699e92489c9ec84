/*
 * Holds analytics settings as a mutable bean: an account string, a domain name, three
 * GoogleCustomVar values, a set of URL strings and a GA4 tag id, each stored and read through
 * plain accessors.
 */
package com.renmevan.web.api.analytics;

import java.util.Set;

public class GoogleAnalytics {

	private String account;
	private String domainName;
	private GoogleCustomVar appCode;
	private GoogleCustomVar identity;
	private GoogleCustomVar isPreview;	
	/**
	 * The setter stores the caller's set reference, so later changes the caller makes to that set
	 * show up here.
	 */
	private Set<String> recordUrls;
	/**
	 * Kept apart from account, so both ids can be carried at once.
	 */
	private String tagIdGA4;
	
	public String getAccount() {
		return account;
	}
	public GoogleCustomVar getAppCode() {
		return appCode;
	}
	public String getDomainName() {
		return domainName;
	}
	public GoogleCustomVar getIdentity() {
		return identity;
	}
	public GoogleCustomVar getIsPreview() {
		return isPreview;
	}

	public String getTagIdGA4() {
		return tagIdGA4;
	}

	public void setAccount(String account) {
		this.account = account;
	}
	public void setAppCode(GoogleCustomVar appCode) {
		this.appCode = appCode;
	}
	public void setDomainName(String domainName) {
		this.domainName = domainName;
	}
	public void setIdentity(GoogleCustomVar identity) {
		this.identity = identity;
	}
	public void setIsPreview(GoogleCustomVar isPreview) {
		this.isPreview = isPreview;
	}
	public void setRecordUrls(Set<String> recordUrls) {
		this.recordUrls = recordUrls;
	}
	public void setTagIdGA4(String tagIdGA4) {
		this.tagIdGA4 = tagIdGA4;
	}
	
}
