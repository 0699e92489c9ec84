/*
 * Collects agreement bundles in insertion order. The list is created on the first add, so
 * getAgreements returns null before any add and the live list after.
 */
package com.renmevan.web.api.content;

import java.util.ArrayList;
import java.util.List;

public class LegalAgreementsBundle implements ServiceBundle {

    private List<LegalAgreementBundle> agreements;

    public void addLegalAgreementBundle(final LegalAgreementBundle agreement) {
        if (this.agreements == null) {
            this.agreements = new ArrayList<LegalAgreementBundle>();
        }
        this.agreements.add(agreement);
    }

    public List<LegalAgreementBundle> getAgreements() {
        return this.agreements;
    }
}
