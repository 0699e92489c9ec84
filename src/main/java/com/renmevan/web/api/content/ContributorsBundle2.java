/*
 * Service bundle holding a flat, ordered list of ContributorBundle2 entries that are added one at
 * a time.
 */
package com.renmevan.web.api.content;

import java.util.ArrayList;
import java.util.List;

public class ContributorsBundle2 implements ServiceBundle {

    /**
     * Package-private, so classes in the same package can read or replace it directly.
     */
    List<ContributorBundle2> contributors;

    public ContributorsBundle2() {
        super();
    }

    /**
     * Creates the list on the first add. Until then, getContributors returns null.
     */
    public void addContributor(final ContributorBundle2 contributor) {
        if (contributors == null) {
            contributors = new ArrayList<ContributorBundle2>();
        }
        contributors.add(contributor);
    }

    public List<ContributorBundle2> getContributors() {
        return contributors;
    }

}
