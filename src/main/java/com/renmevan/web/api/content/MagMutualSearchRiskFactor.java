/*
 * Immutable risk-factor row; the causes and the bold flag arrive as plain strings.
 */
package com.renmevan.web.api.content;

public record MagMutualSearchRiskFactor(String riskFactor,
        String riskFactorCauses,
        String text,
        String isBold,
        int strategyId,
        int placement) {

}
