/*
 * Groups a specialty's ID and name with sample topics. addSampleTopic appends to the list passed
 * to the constructor, so that list must be non-null and modifiable.
 */
package com.renmevan.web.api.content;

import java.util.List;

/**
 * Container grouping data about a specialty and optionally containing a list of sample topics.
 */
public class Specialty {

    public static int SPECIALTY_ID_OTHER = 21;

    private String id;
    private String name;
    private List<TopicBundle> sampleTopics;

    public Specialty(String id, String name, List<TopicBundle> sampleTopics) {
        this.id = id;
        this.name = name;
        this.sampleTopics = sampleTopics;
    }

    public void addSampleTopic(TopicBundle topic) {
        sampleTopics.add(topic);
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<TopicBundle> getSampleTopics() {
        return sampleTopics;
    }
}
