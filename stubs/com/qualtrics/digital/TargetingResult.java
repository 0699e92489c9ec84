/*
 * Stand-in for the Qualtrics Digital SDK (com.qualtrics:digital), which no registry reachable here
 * serves. Written from this app's calls only: passed() and getSurveyUrl() of an intercept result.
 */
package com.qualtrics.digital;

public class TargetingResult {

	private final String interceptId;
	private final boolean passed;
	private final String surveyUrl;

	public TargetingResult(String interceptId, boolean passed, String surveyUrl) {
		this.interceptId = interceptId;
		this.passed = passed;
		this.surveyUrl = surveyUrl;
	}

	public boolean passed() {
		return passed;
	}

	public String getSurveyUrl() {
		return surveyUrl;
	}
}
