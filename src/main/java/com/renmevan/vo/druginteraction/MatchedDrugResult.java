/*
 * Mutable pair of a Drug and its match status; the status can be read or changed through the
 * accessors or through the public field, which hold the same value.
 */
package com.renmevan.vo.druginteraction;

public class MatchedDrugResult {

    private Drug drug;
    public DrugMatchStatus matchStatus;

    public MatchedDrugResult(Drug drug, DrugMatchStatus matchStatus) {
        this.drug = drug;
        this.matchStatus = matchStatus;
    }

    public Drug getDrug() {
        return drug;
    }

    public DrugMatchStatus getMatchStatus() {
        return matchStatus;
    }

    public void setDrug(Drug drug) {
        this.drug = drug;
    }

    public void setMatchStatus(DrugMatchStatus matchStatus) {
        this.matchStatus = matchStatus;
    }
}
