/*
 * A labeled piece of drug content with a URL and text, which can hold further pieces of the same
 * kind as children to form a tree.
 */
package com.renmevan.web.api.content;

import java.util.ArrayList;
import java.util.List;

/**
 * Base drug component
 *
 * A reusable component which is used throughout the drug monograph
 */
public class DrugKPContent {
    /**
     * Stays null until getChildDrugContent is first called, so a node nobody asked about has no
     * list.
     */
    private List<DrugKPContent> childDrugContent;
    private String content;
    private String label;
    private String url;

    public DrugKPContent(String label, String url, String content) {
        this.label = label;
        this.url = url;
        this.content = content;
    }

    public List<DrugKPContent> getChildDrugContent() {
        // Creates the list on first read so callers always get a live, mutable list; with no
        // setter, adding to this list is the only way to attach children.
        if (childDrugContent == null) {
            childDrugContent = new ArrayList<>();
        }
        return childDrugContent;
    }

    public String getContent() {
        return content;
    }

    public String getLabel() {
        return label;
    }

    public String getUrl() {
        return url;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
