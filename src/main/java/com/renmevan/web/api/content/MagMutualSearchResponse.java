/*
 * Immutable search result: one risk-factor response plus its report links.
 */
package com.renmevan.web.api.content;

import java.util.List;

public record MagMutualSearchResponse(MagMutualSearchRiskFactorResponse riskFactorResponse,
        List<MagMutualSearchRiskReportLink> riskReportLink) {
}
