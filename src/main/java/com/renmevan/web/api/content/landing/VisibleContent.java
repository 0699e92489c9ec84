package com.renmevan.web.api.content.landing;

/**
 * An entry a landing section always shows: its label and the URL it opens.
 */
public class VisibleContent {
    private String label;
    private String url;

    public String getLabel() {
        return label;
    }

    public void setLabel(final String label) {
        this.label = label;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(final String url) {
        this.url = url;
    }
}
