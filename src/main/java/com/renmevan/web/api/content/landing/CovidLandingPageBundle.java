/*
 * Holds one landing page's data as a mutable bean implementing ServiceBundle: a title, a list of
 * topics, one graphics section and a list of sidebar entries. Every field starts null, and setters
 * store the given reference with no checks.
 */
package com.renmevan.web.api.content.landing;

import com.renmevan.web.api.content.ServiceBundle;

import java.util.List;

public class CovidLandingPageBundle implements ServiceBundle {
    private String title;
    private List<TopicLanding> topics;
    private GraphicLanding graphics;
    private List<SidebarContent> sidebarContent;

    public String getTitle() {
        return title;
    }

    public List<TopicLanding> getTopics() {
        return topics;
    }

    public void setTitle(final String title) {
        this.title = title;
    }

    public void setTopics(final List<TopicLanding> topics) {
        this.topics = topics;
    }

    public GraphicLanding getGraphics() {
        return graphics;
    }

    public void setGraphics(final GraphicLanding graphics) {
        this.graphics = graphics;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller's edits change this bundle.
     */
    public List<SidebarContent> getSidebarContent() {
        return sidebarContent;
    }

    public void setSidebarContent(final List<SidebarContent> sidebarContent) {
        this.sidebarContent = sidebarContent;
    }
}
