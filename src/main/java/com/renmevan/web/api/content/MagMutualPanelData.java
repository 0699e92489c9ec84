/*
 * Panel payload of risk-factor responses and report links. Both lists are created empty in the
 * constructor and never replaced, so callers fill them through the live lists the getters return.
 */
package com.renmevan.web.api.content;

import java.util.ArrayList;
import java.util.List;

public class MagMutualPanelData {
    private List<MagMutualPanelRiskFactorResponse> riskFactorResponseList;
    private List<MagMutualPanelRiskReportLink> riskReportLink;

    public MagMutualPanelData() {
        this.riskFactorResponseList = new ArrayList<MagMutualPanelRiskFactorResponse>();
        this.riskReportLink = new ArrayList<MagMutualPanelRiskReportLink>();
    }

    public List<MagMutualPanelRiskFactorResponse> getRiskFactorResponseList() {
        return this.riskFactorResponseList;
    }

    public List<MagMutualPanelRiskReportLink> getRiskReportLink() {
        return this.riskReportLink;
    }
}
