/*
 * Wraps one HTML string, fixed at construction and exposed read-only.
 */
package com.renmevan.web.api.content;

public class LexiContributorsDisclosureBundle {
    private String html;

    public LexiContributorsDisclosureBundle(final String html) {
        super();
        this.html = html;
    }

    public String getHtml() {
        return this.html;
    }
}
