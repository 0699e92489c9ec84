/*
 * Mutable record of one contributor, collecting credentials one at a time. It is grouped under a
 * named ContributorTypeBundle.
 */
package com.renmevan.web.api.content;

import java.util.ArrayList;
import java.util.List;

/**
 * A ContributorBundle holds one contributor's name, credentials and disclosure.
 * 
 */

public class ContributorBundle {

	private String name;
	private List<String> credentials;
	private String disclosure;

	/**
	 * Creates the credential list on the first add. Duplicates and null values are appended as
	 * given.
	 */
	public void addCredential(String credential) {
		if (credentials == null) {
			credentials = new ArrayList<String>();
		}
		credentials.add(credential);
	}

	/**
	 * Returns null until addCredential has been called at least once, so callers must handle null
	 * as well as an empty list.
	 */
	public List<String> getCredentials() {
		return credentials;
	}

	public String getDisclosure() {
		return disclosure;
	}

	public String getName() {
		return name;
	}

	public void setDisclosure(String disclosure) {
		this.disclosure = disclosure;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		// The disclosure is left out, so two bundles that differ only in disclosure print alike.
		return "ContributorBundle [name=" + name + ", credentials=" + credentials + "]";
	}

}
