/*
 * Adapts an interaction record into a bundle holding its items as item bundles, its risk rating
 * and a supplied external URL.
 */
package com.renmevan.web.api.druginteraction;

import com.renmevan.vo.druginteraction.DrugInteraction;
import com.renmevan.web.api.content.ServiceBundle;

import java.util.List;

public class DrugInteractionBundle implements ServiceBundle {
    private List<DrugInteractionItemBundle> items;
    private String riskRating;
    private String url;

    /**
     * Fills the fields through the setters, and items becomes a live transformed view of data's
     * item list. A null data throws NullPointerException here.
     */
    public DrugInteractionBundle(DrugInteraction data, String externalUrl) {
        setItems(DrugInteractionItemBundle.wrapDrugInteractionItems(data.getItems()));
        setRiskRating(data.getRiskRating());
        setUrl(externalUrl);
    }

    public List<DrugInteractionItemBundle> getItems() {
        return items;
    }

    public String getRiskRating() {
        return riskRating;
    }

    public String getUrl() {
        return url;
    }

    public void setItems(List<DrugInteractionItemBundle> items) {
        this.items = items;
    }

    public void setRiskRating(String riskRating) {
        this.riskRating = riskRating;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
