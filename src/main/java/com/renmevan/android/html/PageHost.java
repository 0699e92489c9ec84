package com.renmevan.android.html;

/**
 * The screen a page is built for (e.g. the topic screen for TopicPageBuilder). The builders ask
 * it for the resources the page is made of.
 */
public interface PageHost {

    /**
     * @return the loader the page's template, stylesheets and scripts are read with.
     */
    HtmlResources.ResourceLoader getResourceLoader();
}
