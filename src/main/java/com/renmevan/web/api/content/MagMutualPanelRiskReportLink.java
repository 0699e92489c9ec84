/*
 * Pairs a report URL with its display description. The empty constructor leaves both null for the
 * setters, and the other constructor sets both. Nothing checks that either value is present, so
 * readers must allow null.
 */
package com.renmevan.web.api.content;

public class MagMutualPanelRiskReportLink {

    private String riskReportUrl;
    private String riskReportUrlDescription;

    public MagMutualPanelRiskReportLink() {
        // Default constructor
    }

    public MagMutualPanelRiskReportLink(final String riskReportUrl, final String riskReportUrlDescription) {
        this.riskReportUrl = riskReportUrl;
        this.riskReportUrlDescription = riskReportUrlDescription;
    }

    public String getRiskReportUrl() {
        return this.riskReportUrl;
    }

    public String getRiskReportUrlDescription() {
        return this.riskReportUrlDescription;
    }

    public void setRiskReportUrl(final String riskReportUrl) {
        this.riskReportUrl = riskReportUrl;
    }

    public void setRiskReportUrlDescription(final String riskReportUrlDescription) {
        this.riskReportUrlDescription = riskReportUrlDescription;
    }
}
