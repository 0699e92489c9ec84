/*
 * Contributor data for a topic: title, specialty, policy text and a list of type groups. It can
 * nest child bundles of its own type, so a bundle can form a tree. Lists are created lazily by the
 * add methods.
 */
package com.renmevan.web.api.content;

import java.util.ArrayList;
import java.util.List;

public class ContributorsBundle implements ServiceBundle{

	private String topicTitle;
	private String specialtyName;
	private String policy;
	private List<ContributorTypeBundle> contributorTypes;
	/**
	 * Children of the same type. toString walks them recursively, so a bundle placed inside its
	 * own nesting would recurse until the stack overflows.
	 */
	private List<ContributorsBundle> contributorBundles;
	
	/**
	 * Set only through setContributorInfo, and not printed by toString.
	 */
	private List<ContributorInfo> contributorInfo;

	/**
	 * Creates the child list on the first add. Children are kept in order, and duplicates are
	 * allowed.
	 */
	public void addContributorBundle(final ContributorsBundle bundle) {
		if (contributorBundles == null) {
			this.contributorBundles = new ArrayList<ContributorsBundle>();
		}
		contributorBundles.add(bundle);
	}


	public void addContributorType(final ContributorTypeBundle contributorTypeInfo) {
		if (contributorTypes == null) {
			this.contributorTypes = new ArrayList<ContributorTypeBundle>();
		}
		contributorTypes.add(contributorTypeInfo);
	}

	/**
	 * Returns null until a child bundle has been added.
	 */
	public List<ContributorsBundle> getContributorBundles() {
		return contributorBundles;
	}

	/**
	 * Returns null until a type group has been added.
	 */
	public List<ContributorTypeBundle> getContributorTypes() {
		return contributorTypes;
	}

	public String getPolicy() {
		return policy;
	}

	public String getSpecialtyName() {
		return specialtyName;
	}

	public String getTopicTitle() {
		return topicTitle;
	}

	/**
	 * A null argument is turned into a new empty list, so the field is never null after this call.
	 */
	public void setContributorInfo(List<ContributorInfo> contributorInfo) {

        if (contributorInfo == null){

            contributorInfo = new ArrayList<ContributorInfo>();

        }

        this.contributorInfo = contributorInfo;
    }

	public void setPolicy(final String policy) {
		this.policy = policy;
	}

	public void setSpecialtyName(final String specialtyName) {
		this.specialtyName = specialtyName;
	}

	public void setTopicTitle(final String topicTitle) {
		this.topicTitle = topicTitle;
	}


	/**
	 * Type groups are printed under the label "contributors" and child bundles under "aeBundles".
	 * The topic title, policy and contributor info are left out.
	 */
	@Override
	public String toString() {
		return "ContributorsBundle [specialtyName=" + specialtyName + ", contributors=" + contributorTypes
				+ ", aeBundles=" + contributorBundles + "]";
	}

}
