/*
 * Collects topic info entries under one heading title.
 */
package com.renmevan.web.api.content;

import java.util.ArrayList;
import java.util.List;

public class RelatedTopics {

    private String headingTitle;
    private List<TopicInfo> topics;

    /**
     * Private, so every instance gets its heading through the public constructor, which may still
     * be null.
     */
    private RelatedTopics() {
        // nothing to do here
    }

    public RelatedTopics(String headingTitle) {
        this();
        this.headingTitle = headingTitle;
    }

    public void addTopic(TopicInfo topicInfo) {
        // The list is created on the first add, so getTopics returns null, not an empty list,
        // until then.
        if(topics == null) {
            topics = new ArrayList<>();
        }
        topics.add(topicInfo);
    }

    public String getHeadingTitle() {
        return headingTitle;
    }

    public List<TopicInfo> getTopics() {
        return topics;
    }

}
