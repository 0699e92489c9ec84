/*
 * Names the physician view through a single constant that carries its view-name string.
 */
package com.renmevan.vo;

public enum LanguageView {
    PHYSICIAN_VIEW("physicianView");

    private String viewName;

    private LanguageView(String viewName) {
        this.viewName = viewName;
    }

    public String getViewName() {
        return viewName;
    }

}
