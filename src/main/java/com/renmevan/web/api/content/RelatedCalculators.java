/*
 * Collects topic references under one heading title.
 */
package com.renmevan.web.api.content;

import java.util.ArrayList;
import java.util.List;

public class RelatedCalculators {

    private String headingTitle;
    private List<TopicRef> topics;

    /**
     * Private, so every instance gets its heading through the public constructor, which may still
     * be null.
     */
    private RelatedCalculators() {
        // nothing to do here
    }

    public RelatedCalculators(String headingTitle) {
        this();
        this.headingTitle = headingTitle;
    }

    public void addTopic(TopicRef topic) {
        // The list is created on the first add, so getTopics returns null, not an empty list,
        // until then.
        if(topics == null) {
            topics = new ArrayList<>();
        }
        topics.add(topic);
    }

    public String getHeadingTitle() {
        return headingTitle;
    }

    public List<TopicRef> getTopics() {
        return topics;
    }

}
