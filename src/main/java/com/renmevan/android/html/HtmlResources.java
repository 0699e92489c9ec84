package com.renmevan.android.html;

/**
 * Where the HTML builders read their templates, stylesheets and scripts from.
 */
public final class HtmlResources {

    /**
     * Reads one named resource (a path relative to the resource root, e.g. "utdandroid.js") as
     * text. Implemented on Android by tools.AndroidResourceLoader (the app's assets).
     */
    public interface ResourceLoader {
        String getResource(String filename);
    }

    private HtmlResources() {
    }
}
