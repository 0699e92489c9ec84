/*
 * Immutable report link made of a URL and its description.
 */
package com.renmevan.web.api.content;

public record MagMutualSearchRiskReportLink(String riskReportUrl, String riskReportUrlDescription) {

}
