/*
 * Holds one HTML string, fixed at construction and returned unchanged by getHTML.
 */
package com.renmevan.android.settings;

public class SuccessfulHTMLLoadEvent {
    private final String htmlLoaded;

    public SuccessfulHTMLLoadEvent(String html) {
        htmlLoaded = html;
    }

    public String getHTML() {
        return htmlLoaded;
    }
}
