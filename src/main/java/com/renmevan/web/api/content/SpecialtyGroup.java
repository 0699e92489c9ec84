package com.renmevan.web.api.content;

import java.util.ArrayList;
import java.util.List;

/**
 * Container data structure representing the ContributorInfo objects
 * associated with a specialty.
 */
public class SpecialtyGroup {

    /**
     * Public fields: direct writes bypass addContributor's lazy creation.
     */
    public List<ContributorInfo> contributorList;
    public String specialtyName;

    public SpecialtyGroup() {
    }

    public SpecialtyGroup(String specialtyName) {
        this();
        this.specialtyName = specialtyName;
    }


    public void addContributor(ContributorInfo contributorInfo) {
        if (contributorList == null) {
            contributorList = new ArrayList<ContributorInfo>();
        }
        contributorList.add(contributorInfo);
    }

    /**
     * @return the contributorList
     */
    public List<ContributorInfo> getContributorList() {
        return contributorList;
    }

    /**
     * @return the specialtyName
     */
    public String getSpecialtyName() {
        return specialtyName;
    }

    /**
     * A null list and an empty list both count as empty.
     */
    public boolean isEmpty() {
        return contributorList == null || contributorList.isEmpty();
    }

    /**
     * @param contributorList the contributorList to set
     */
    public void setContributorList(List<ContributorInfo> contributorList) {
        this.contributorList = contributorList;
    }

    /**
     * @param specialtyName the specialtyName to set
     */
    public void setSpecialtyName(String specialtyName) {
        this.specialtyName = specialtyName;
    }
}
