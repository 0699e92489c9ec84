/*
 * One risk factor with its causes and paragraphs. The two lists start empty and have no setters,
 * so they are filled by adding to the lists the getters return; the factor name stays null until
 * setRiskFactor runs.
 */
package com.renmevan.web.api.content;

import java.util.ArrayList;
import java.util.List;

public class MagMutualPanelRiskFactorResponse {

    private String riskFactor;
    private List<String> riskFactorCauses;
    private List<MagMutualPanelParagraph> riskFactorParagraphs;

    public MagMutualPanelRiskFactorResponse() {
        this.riskFactorCauses = new ArrayList<String>();
        this.riskFactorParagraphs = new ArrayList<MagMutualPanelParagraph>();
    }

    public String getRiskFactor() {
        return this.riskFactor;
    }

    public List<String> getRiskFactorCauses() {
        return this.riskFactorCauses;
    }

    public List<MagMutualPanelParagraph> getRiskFactorParagraphs() {
        return this.riskFactorParagraphs;
    }

    public void setRiskFactor(final String riskFactor) {
        this.riskFactor = riskFactor;
    }

}
