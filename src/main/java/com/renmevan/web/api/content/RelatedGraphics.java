/*
 * Collects graphic references under one heading title.
 */
package com.renmevan.web.api.content;

import java.util.ArrayList;
import java.util.List;

public class RelatedGraphics {
    private String headingTitle;
    private List<GraphicRef> graphics;

    /**
     * Private, so every instance gets its heading through the public constructor, which may still
     * be null.
     */
    private RelatedGraphics() {
        // nothing to do here
    }

    public RelatedGraphics(String htitle) {
        this();
        this.headingTitle = htitle;
    }

    public void addGraphic(GraphicRef graphic) {
        // The list is created on the first add, so getGraphics returns null, not an empty list,
        // until then.
        if(graphics == null) {
            graphics = new ArrayList<>();
        }
        graphics.add(graphic);
    }

    public List<GraphicRef> getGraphics() {
        return graphics;
    }

    public String getHeadingTitle() {
        return headingTitle;
    }
}
