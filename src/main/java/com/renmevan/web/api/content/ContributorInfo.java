/*
 * Contributor details: name, specialty, trimmed association lines and a disclosure text. The
 * disclosure is formatted by a two-step protocol in which setDisclosure stores the raw text and
 * setDisclosureDate then rewrites it.
 */
package com.renmevan.web.api.content;

import com.renmevan.tools.StringTool;

import java.util.ArrayList;
import java.util.List;

public class ContributorInfo extends ItemInfo{
	private static final String DISCLOSURE = "Disclosure: ";
	private static final String NOTHING_TO_DISLOSE = "Nothing to disclose";
	private List<String> associations;
	@Deprecated
	private String contributorId;
	private String disclosure;
	private String name;
	private String specialty;

	public List<String> getAssociations() {
		return this.associations;
	}

	public String getContributorId() {
		return this.contributorId;
	}

	public String getDisclosure() {
		return this.disclosure;
	}

	public String getName() {
		return this.name;
	}

	public String getSpecialty() {
		return this.specialty;
	}

	/**
	 * Copies the entries into a new list, trimming each one. A null element throws
	 * NullPointerException, and a null list clears the field.
	 */
	public void setAssociations(final List<String> associationList) {
		if (associationList == null) {
			this.associations = null;
		} else {
			List<String> assocList = new ArrayList<String>();
			for (String string : associationList) {
				assocList.add(string.trim());
			}
			this.associations = assocList;
		}
	}

	public void setContributorId(final String contributorId) {
		this.contributorId = contributorId;
	}

	public void setDisclosure(final String disclosure) {
		this.disclosure = disclosure;
	}

	/**
	 * The date string is not stored. It only decides the final disclosure text, so this must be
	 * called after setDisclosure. With a non-empty date and disclosure "Grant funding", the result
	 * is "Disclosure: Grant funding". An empty date clears the disclosure. Calling this twice adds
	 * the prefix twice.
	 */
	public void setDisclosureDate(final String disclosureDate) {
		boolean hasDate = !StringTool.isEmpty(disclosureDate);
		boolean hasDisclosure = !StringTool.isEmpty(this.disclosure);
		if (!hasDate) {
			this.disclosure = null;
		} else if (!hasDisclosure) {
			// There is a date, but no disclosure. Provide the dummy text.
			this.disclosure = DISCLOSURE + NOTHING_TO_DISLOSE;
		} else {
			this.disclosure = DISCLOSURE + this.disclosure;
		}
	}

	public void setName(final String name) {
		this.name = name;
	}

	public void setSpecialty(final String specialty) {
		this.specialty = specialty;
	}
}
