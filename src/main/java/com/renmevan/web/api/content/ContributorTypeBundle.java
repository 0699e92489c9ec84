/*
 * Named list of ContributorBundle entries, built up one contributor at a time.
 */
package com.renmevan.web.api.content;

import java.util.ArrayList;
import java.util.List;

/**
 * A ContributorTypeBundle is a named list of ContributorBundles.
 * 
 */

public class ContributorTypeBundle {

	private String name;
	private List<ContributorBundle> contributors;

	/**
	 * Creates the list on the first add and keeps contributors in insertion order.
	 */
	public void addContributor(ContributorBundle contributor) {
		if (contributors == null) {
			contributors = new ArrayList<ContributorBundle>();
		}
		contributors.add(contributor);
	}

	/**
	 * Returns null, not an empty list, if no contributor has ever been added.
	 */
	public List<ContributorBundle> getContributors() {
		return contributors;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		// Includes the toString of each contained ContributorBundle.
		return "ContributorTypeBundle [name=" + name + ", contributors=" + contributors + "]";
	}
}
