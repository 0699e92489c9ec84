package com.renmevan.web.api.content;

/**
 * Links to a {@link ContributorInfo} with information about the type of contribution
 */
public class ContributorRef
{

    /**
     * Set only in the constructor. There are no setters, and nulls are accepted.
     */
    private ContributorInfo contributorInfo;
    private String contributorType;

    public ContributorRef(final ContributorInfo contributorInfo, final String contributorType)
    {
        this.contributorInfo = contributorInfo;
        this.contributorType = contributorType;
    }

    public ContributorInfo getContributorInfo()
    {
        return contributorInfo;
    }

    public String getContributorType()
    {
        return contributorType;
    }

}
