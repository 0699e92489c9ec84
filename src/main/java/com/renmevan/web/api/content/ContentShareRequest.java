/*
 * Mutable holder for a request to share a topic and its images with a list of recipients, by email
 * or SMS. It carries the sender details, a message, a language code and two options: sending a
 * confirmation copy and including a guest pass. The response type HTML-encodes the message and
 * sender name on this object once it is attached to the response.
 */
package com.renmevan.web.api.content;

import java.util.ArrayList;
import java.util.List;

public class ContentShareRequest implements ServiceBundle {

	public enum RequestType {
		EMAIL, SMS
	};

	/**
	 * Defaults to EMAIL, so a request whose type is never set is treated as an email share.
	 */
	private RequestType requestType = RequestType.EMAIL;
	private List<String> imageIds;
	private String topicId;
	private String fromEmail;
	private String fromName;
	private String languageCode;
	private String message;
	private List<String> recipients;
	private boolean sendConfirmCopy;
	private boolean includeGuestPass;

	public String getFromEmail() {
		return fromEmail;
	}

	public String getFromName() {
		return fromName;
	}

	/**
	 * Creates the list on first access and stores it, so callers can add image ids straight to the
	 * returned list. A null passed to setImageIds is also replaced by a fresh empty list here.
	 */
	public List<String> getImageIds() {
		if (imageIds == null) {
			imageIds = new ArrayList<String>();
		}
		return imageIds;
	}

	public String getLanguageCode() {
		return languageCode;
	}

	public String getMessage() {
		return message;
	}

	/**
	 * Lazily creates and stores an empty list, the same as getImageIds, so this getter never
	 * returns null. The returned list is the live field, not a snapshot.
	 */
	public List<String> getRecipients() {
		if (recipients == null) {
			recipients = new ArrayList<String>();
		}
		return recipients;
	}

	public RequestType getRequestType() {
		return requestType;
	}

	public String getTopicId() {
		return topicId;
	}

	public boolean isIncludeGuestPass() {
		return includeGuestPass;
	}

	public boolean isSendConfirmCopy() {
		return sendConfirmCopy;
	}

	public void setFromEmail(String fromEmail) {
		this.fromEmail = fromEmail;
	}

	public void setFromName(String fromName) {
		this.fromName = fromName;
	}

	public void setImageIds(List<String> imageIds) {
		this.imageIds = imageIds;
	}

	public void setIncludeGuestPass(boolean includeGuestPass) {
		this.includeGuestPass = includeGuestPass;
	}

	public void setLanguageCode(String languageCode) {
		this.languageCode = languageCode;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * Accepts null. The next getRecipients call then substitutes a new empty list.
	 */
	public void setRecipients(List<String> recipients) {
		this.recipients = recipients;
	}

	public void setRequestType(RequestType requestType) {
		this.requestType = requestType;
	}

	public void setSendConfirmCopy(boolean sendConfirmCopy) {
		this.sendConfirmCopy = sendConfirmCopy;
	}

	public void setTopicId(String topicId) {
		this.topicId = topicId;
	}

}
