package com.renmevan.web.api.content;

/**
 * The ordinals indicate the degree of being up-to-date Less means less up to date.
 */
public enum ContentStatus {

	EXPIRED("Expired"),
	STALE("Stale"),
	REQUIRES_INCREMENTAL_UPDATE("Requires incremental sync"),
	CURRENT("Current");

	String title;

	private ContentStatus(final String title) {
		this.title = title;
	}

	public String getTitle() {
		return this.title;
	}
}
