/*
 * Service bundle holding a specialty's info and its contributors grouped by type. The type list is
 * created on first addContributorType, so getContributorTypes returns null until something is
 * added.
 */
package com.renmevan.web.api.content;

import java.util.ArrayList;
import java.util.List;

public class SpecialtyContributorsBundle implements ServiceBundle {

    private List<ContributorTypeBundle2> contributorsByType;
    private SpecialtyInfo specialtyInfo;

    public void addContributorType(ContributorTypeBundle2 contributorType) {
        if (contributorsByType == null) {
            contributorsByType = new ArrayList<ContributorTypeBundle2>();
        }
        contributorsByType.add(contributorType);
    }

    public List<ContributorTypeBundle2> getContributorTypes() {
        return contributorsByType;
    }

    public SpecialtyInfo getSpecialtyInfo() {
        return specialtyInfo;
    }

    public void setSpecialtyInfo(SpecialtyInfo specialtyInfo) {
        this.specialtyInfo = specialtyInfo;
    }
}
