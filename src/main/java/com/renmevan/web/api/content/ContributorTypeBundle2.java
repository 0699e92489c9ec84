/*
 * Service bundle that groups ContributorBundle2 entries under one ContributorTypeInfo describing
 * their role.
 */
package com.renmevan.web.api.content;

import java.util.ArrayList;
import java.util.List;

public class ContributorTypeBundle2 implements ServiceBundle {

    private ContributorTypeInfo contributorTypeInfo;

    /**
     * There is no setter for this field, so it can only be filled through addContributor.
     */
    private List<ContributorBundle2> contributors;

    /**
     * Creates the list on the first call, and every later call appends in order.
     */
    public void addContributor(final ContributorBundle2 contributor) {
        if (contributors == null) {
            contributors = new ArrayList<ContributorBundle2>();
        }
        contributors.add(contributor);
    }

    public ContributorTypeInfo getContributorTypeInfo() {
        return contributorTypeInfo;
    }

    /**
     * Returns null until the first addContributor call.
     */
    public List<ContributorBundle2> getContributors() {
        return contributors;
    }

    public void setContributorTypeInfo(final ContributorTypeInfo contributorTypeInfo) {
        this.contributorTypeInfo = contributorTypeInfo;
    }

}
