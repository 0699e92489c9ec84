/*
 * Immutable page of risk-factor rows together with its pagination details.
 */
package com.renmevan.web.api.content;

import java.util.List;

public record MagMutualSearchRiskFactorResponse(List<MagMutualSearchRiskFactor> riskFactorList,
        MagMutualSearchPagination pagination) {
}
