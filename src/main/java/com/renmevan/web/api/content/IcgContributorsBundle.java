/*
 * Gathers contributor-type bundles into a list that is created on the first add, and exposes them
 * as a service bundle.
 */
package com.renmevan.web.api.content;

import java.util.ArrayList;
import java.util.List;

public class IcgContributorsBundle implements ServiceBundle {
	
	private List<ContributorTypeBundle2> contributorsByType;
	
	public void addContributorType(ContributorTypeBundle2 contributorsByType) {
		if (this.contributorsByType == null) {
			this.contributorsByType = new ArrayList<ContributorTypeBundle2>();
		}
		this.contributorsByType.add(contributorsByType);
	}
	
	/**
	 * Returns null until the first add, and otherwise the internal list itself, so callers'
	 * changes alter this bundle.
	 */
	public List<ContributorTypeBundle2> getContributorTypes() {
		return this.contributorsByType;
	}
	
}
