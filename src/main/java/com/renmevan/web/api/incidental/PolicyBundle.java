/*
 * Carries five policy links as a single ServiceBundle value. The fields are filled either by the
 * five-argument constructor or by the empty constructor followed by setters. Nothing is validated,
 * so any link may be null, and toString renders all five links.
 */
package com.renmevan.web.api.incidental;

import com.renmevan.web.api.LinkInfo;
import com.renmevan.web.api.content.ServiceBundle;

public class PolicyBundle implements ServiceBundle {

    private LinkInfo conflictOfInterest;
    private LinkInfo editorialPolicy;
    private LinkInfo gradingGuide;
    private LinkInfo offLabelDrugUse;
    private LinkInfo privacyPolicy;

    /**
     * Leaves every link null until the setters assign them.
     */
    public PolicyBundle() {

    }

    /**
     * Parameter order differs from field order: editorialPolicy comes first and conflictOfInterest
     * third. Callers passing values by position must follow this signature, not the field list.
     */
    public PolicyBundle(LinkInfo editorialPolicy, LinkInfo gradingGuide, LinkInfo conflictOfInterest,
            LinkInfo offLabelDrugUse, LinkInfo privacyPolicy) {
        super();
        this.editorialPolicy = editorialPolicy;
        this.gradingGuide = gradingGuide;
        this.conflictOfInterest = conflictOfInterest;
        this.offLabelDrugUse = offLabelDrugUse;
        this.privacyPolicy = privacyPolicy;
    }

    /**
     * @return the conflictOfInterest
     */
    public LinkInfo getConflictOfInterest() {
        return this.conflictOfInterest;
    }

    /**
     * @return the editorialPolicy
     */
    public LinkInfo getEditorialPolicy() {
        return this.editorialPolicy;
    }

    /**
     * @return the gradingGuide
     */
    public LinkInfo getGradingGuide() {
        return this.gradingGuide;
    }

    /**
     * @return the offLabelDrugUse
     */
    public LinkInfo getOffLabelDrugUse() {
        return this.offLabelDrugUse;
    }

    /**
     * @return the privacyPolicy
     */
    public LinkInfo getPrivacyPolicy() {
        return this.privacyPolicy;
    }

    /**
     * @param conflictOfInterest
     *            the conflictOfInterest to set
     */
    public void setConflictOfInterest(LinkInfo conflictOfInterest) {
        // Each setter overwrites the stored link without checks, so passing null clears that link.
        this.conflictOfInterest = conflictOfInterest;
    }

    /**
     * @param editorialPolicy
     *            the editorialPolicy to set
     */
    public void setEditorialPolicy(LinkInfo editorialPolicy) {
        this.editorialPolicy = editorialPolicy;
    }

    /**
     * @param gradingGuide
     *            the gradingGuide to set
     */
    public void setGradingGuide(LinkInfo gradingGuide) {
        this.gradingGuide = gradingGuide;
    }

    /**
     * @param offLabelDrugUse
     *            the offLabelDrugUse to set
     */
    public void setOffLabelDrugUse(LinkInfo offLabelDrugUse) {
        this.offLabelDrugUse = offLabelDrugUse;
    }

    /**
     * @param privacyPolicy
     *            the privacyPolicy to set
     */
    public void setPrivacyPolicy(LinkInfo privacyPolicy) {
        this.privacyPolicy = privacyPolicy;
    }

    /**
     * Lists fields in constructor-parameter order. Java string concatenation prints a null link as
     * the text null and calls toString on each link that is present.
     */
    @Override
    public String toString() {
        return "PolicyBundle [editorialPolicy=" + editorialPolicy + ", gradingGuide=" + gradingGuide
                + ", conflictOfInterest=" + conflictOfInterest + ", offLabelDrugUse=" + offLabelDrugUse
                + ", privacyPolicy=" + privacyPolicy + "]";
    }
}
