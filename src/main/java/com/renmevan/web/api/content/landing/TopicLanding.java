/*
 * Describes one topic of the landing page bundle: a label, an alwaysShow list of VisibleContent, a
 * viewMore list of HideContent, and nested SubCategory entries of that same form, giving two
 * levels of grouping. Fields start null, and setters keep the given references unchecked.
 */
package com.renmevan.web.api.content.landing;

import java.util.List;

public class TopicLanding {
    private String label;
    private List<VisibleContent> alwaysShow;
    private List<HideContent> viewMore;
    private List<SubCategory> subCategories;

    public String getLabel() {
        return label;
    }

    public void setLabel(final String label) {
        this.label = label;
    }

    public List<VisibleContent> getAlwaysShow() {
        return alwaysShow;
    }

    public void setAlwaysShow(final List<VisibleContent> alwaysShow) {
        this.alwaysShow = alwaysShow;
    }

    public List<HideContent> getViewMore() {
        return viewMore;
    }

    public void setViewMore(final List<HideContent> viewMore) {
        this.viewMore = viewMore;
    }

    public List<SubCategory> getSubCategories() {
        return subCategories;
    }

    public void setSubCategories(final List<SubCategory> subCategories) {
        this.subCategories = subCategories;
    }

}
