/*
 * Service bundle that carries one ContributorInfo, which is filled in through the setter after the
 * no-argument constructor.
 */
package com.renmevan.web.api.content;

public class ContributorBundle2 implements ServiceBundle {

    private ContributorInfo contributorInfo;

    public ContributorBundle2() {
        super();
    }

    public ContributorInfo getContributorInfo() {
        return contributorInfo;
    }

    public void setContributorInfo(final ContributorInfo contributorInfo) {
        this.contributorInfo = contributorInfo;
    }

    @Override
    public String toString() {
        // Prints the contained ContributorInfo's own toString.
        return "ContributorBundle [contributorInfo=" + contributorInfo + "]";
    }

}
