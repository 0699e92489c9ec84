/*
 * Outcome of a share: the guest-pass result, the request that was shared and one result entry per
 * recipient. Attaching the request HTML-encodes its free-text fields in place, so the sender name
 * and message are escaped before the response carries them.
 */
package com.renmevan.web.api.content;

import java.util.List;

import org.owasp.encoder.Encode;

public class ContentShareResponse implements ServiceBundle {

	/**
	 * Result of trying to create a guest pass for the share. DENIED_ALREADY_RECEIVED is a separate
	 * case from a plain DENIED.
	 */
	public enum GuestPassCreationState {
		SUCCESS, DENIED, DENIED_ALREADY_RECEIVED, PENDING, ERROR
	};

	private GuestPassCreationState guestPassCreationState;
	private ContentShareRequest contentShareRequest;
	private List<ContentShareOfRecipientWithDetails> contentShareResults;

	/**
	 * Only the message and sender name are encoded. The sender email, recipients, topic and image
	 * ids are left as given, and null values stay null. For example, "<b>" becomes "&lt;b&gt;".
	 */
	private void preventHTMLInjection(ContentShareRequest requester){
		String message =requester.getMessage() == null ? null : Encode.forHtml(requester.getMessage());
		String fromUserName =requester.getFromName() == null ? null : Encode.forHtml(requester.getFromName());
		requester.setFromName(fromUserName);
		requester.setMessage(message);
	}


	public ContentShareRequest getContentShareRequest() {
		return contentShareRequest;
	}

	public List<ContentShareOfRecipientWithDetails> getContentShareResults() {
		return contentShareResults;
	}

	public GuestPassCreationState getGuestPassCreationState() {
		return guestPassCreationState;
	}

	/**
	 * A null request throws NullPointerException inside preventHTMLInjection before anything is
	 * stored.
	 */
	public void setContentShareRequest(ContentShareRequest contentShareRequest) {
		// Mutates the caller's request object. Setting the same request twice encodes it twice, so
		// "&" becomes "&amp;amp;".
		preventHTMLInjection(contentShareRequest);

		this.contentShareRequest = contentShareRequest;
	}

	public void setContentShareResults(List<ContentShareOfRecipientWithDetails> contentShareResults) {
		this.contentShareResults = contentShareResults;
	}

	public void setGuestPassCreationState(GuestPassCreationState guestPassCreationState) {
		this.guestPassCreationState = guestPassCreationState;
	}

}
