/*
 * Holds the panel type and status string that CustomSearchPanel implementations return; subclasses
 * set them through the two-argument constructor or the setters, and both stay null until then.
 */
package com.renmevan.web.api.content;

public abstract class CustomSearchPanelBase implements CustomSearchPanel {

    private CustomSearchPanelType type;
    private String status;

    public CustomSearchPanelBase() {

    }


    public CustomSearchPanelBase(CustomSearchPanelType type, String status) {
        this.type = type;
        this.status = status;
    }

    @Override
    public String getStatus() { return status; }
    @Override
    public CustomSearchPanelType getType() { return type; }

    public void setStatus(String status) { this.status = status; }
    public void setType(CustomSearchPanelType type) { this.type = type; }
}
