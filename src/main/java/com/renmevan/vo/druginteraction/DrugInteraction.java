/*
 * Mutable holder linking a document id and a risk rating string to the items involved, which may
 * mix Drug and DrugClass values. The items list is stored and returned as given, and is null until
 * set.
 */
package com.renmevan.vo.druginteraction;

import java.util.List;

public class DrugInteraction {

    private String documentId;
    private List<DrugInteractionItem> items;
    private String riskRating;

    public String getDocumentId() {
        return documentId;
    }

    public List<DrugInteractionItem> getItems() {
        return items;
    }

    public String getRiskRating() {
        return riskRating;
    }

    public void setDocumentId(String documentId) {
        this.documentId = documentId;
    }

    public void setItems(List<DrugInteractionItem> items) {
        this.items = items;
    }

    public void setRiskRating(String riskRating) {
        this.riskRating = riskRating;
    }
}
