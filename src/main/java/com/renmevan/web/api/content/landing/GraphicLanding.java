/*
 * Describes one labelled graphics section made of an alwaysShow list of VisibleContent and a
 * viewMore list of HideContent. Fields stay null until set, and both lists are stored and returned
 * by reference.
 */
package com.renmevan.web.api.content.landing;

import java.util.List;

public class GraphicLanding {

    private String label;
    private List<VisibleContent> alwaysShow;
    private List<HideContent> viewMore;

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

}
