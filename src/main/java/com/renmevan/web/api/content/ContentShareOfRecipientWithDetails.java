package com.renmevan.web.api.content;

import com.renmevan.microservice.content.share.model.ContentShareOfRecipient;

/**
 * The result of a share for one recipient: the recipient and guid, plus the URL that opens the
 * shared content.
 */
public class ContentShareOfRecipientWithDetails extends ContentShareOfRecipient {

	private String url;

	public ContentShareOfRecipientWithDetails() {
	}

	public ContentShareOfRecipientWithDetails(String recipient, String guid, String url) {
		super(recipient, guid);
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	public String toString() {
		return "ContentShareOfRecipientWithDetails [recipient=" + getRecipient() + ", guid=" + getGuid() + ", url=" + url + "]";
	}
}
