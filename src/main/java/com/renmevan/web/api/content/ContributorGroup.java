/*
 * Groups contributors under a type name and a heading title, adding them one at a time or
 * replacing the whole list.
 */
package com.renmevan.web.api.content;

import java.util.ArrayList;
import java.util.List;

public class ContributorGroup {
	/**
	 * These fields are public, so code can assign them directly and bypass the setters. The list
	 * stays null until an add or a set.
	 */
	public List<ContributorInfo> contributorList;
	public String contributorType;
	public String headingTitle;

	public ContributorGroup() {
	}

	public ContributorGroup(String contributorType, String headingTitle) {
		this();
		this.contributorType = contributorType;
		this.headingTitle = headingTitle;
	}

	/**
	 * Creates the list on the first add. Contributors are kept in insertion order, and duplicates
	 * are allowed.
	 */
	public void addContributor(ContributorInfo contributor) {
		if (this.contributorList == null) {
			this.contributorList = new ArrayList<ContributorInfo>();
		}
		this.contributorList.add(contributor);
	}

	public List<ContributorInfo> getContributorList() {
		return this.contributorList;
	}

	public String getContributorType() {
		return this.contributorType;
	}

	public String getHeadingTitle() {
		return this.headingTitle;
	}

	/**
	 * A null list and an empty list both count as empty, so callers can test emptiness without
	 * first checking for null.
	 */
	public boolean isEmpty() {
		if (this.contributorList == null) {
			return true;
		} else {
			return this.contributorList.isEmpty();
		}
	}

	/**
	 * Stores the given list itself. A later addContributor appends to the caller's list.
	 */
	public void setContributorList(List<ContributorInfo> list) {
		this.contributorList = list;
	}

	public void setContributorType(String contributorType) {
		this.contributorType = contributorType;
	}

	public void setHeadingTitle(String headingTitle) {
		this.headingTitle = headingTitle;
	}
}
