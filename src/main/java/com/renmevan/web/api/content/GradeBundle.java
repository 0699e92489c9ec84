package com.renmevan.web.api.content;

/**
 * Bundle to help us render the "Risk" values used to apply strength of recommendations.
 *
 */
public class GradeBundle implements ServiceBundle {

    /**
     * Null until setGradeHtml is called.
     */
    private String gradeHtml;

    public String getGradeHtml() {
        return this.gradeHtml;
    }

    public void setGradeHtml(String gradeHtml) {
        this.gradeHtml = gradeHtml;
    }

}
