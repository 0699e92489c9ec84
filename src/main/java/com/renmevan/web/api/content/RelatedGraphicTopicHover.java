/*
 * Holds an image key and title, plus an optional type that stays null when the two-argument
 * constructor is used.
 */
package com.renmevan.web.api.content;

public class RelatedGraphicTopicHover {

    private String imageKey;
    private String title;
    private String type;

    public RelatedGraphicTopicHover(String imageKey, String title) {
        this.imageKey = imageKey;
        this.title = title;
    }

    public RelatedGraphicTopicHover(String imageKey, String title, String type) {
        this(imageKey, title);
        this.type = type;
    }

    /**
     * The accessor is named getGraphicType although the field is type.
     */
    public String getGraphicType() {
        return type;
    }

    public String getImageKey() {
        return imageKey;
    }

    public String getTitle() {
        return title;
    }

}
