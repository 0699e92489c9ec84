/*
 * Holds whether a survey is present plus a first-execution string. firstExecution is public, so it
 * can be read or written without its accessors.
 */
package com.renmevan.web.api;

public class SurveyInfo {

    public String firstExecution;
    private boolean surveyPresent;

    public String getFirstExecution() {
        return firstExecution;
    }

    public boolean isSurveyPresent() {
        return surveyPresent;
    }

    public void setFirstExecution(String firstExecution) {
        this.firstExecution = firstExecution;
    }

    public void setSurveyPresent(boolean surveyPresent) {
        this.surveyPresent = surveyPresent;
    }
}
