/*
 * Pairs a TopicInfo with a display label. Both are fixed at construction, since the class has no
 * setters.
 */
package com.renmevan.web.api.content;

public class TopicRef {

  private String label;

  private TopicInfo topicInfo;

  public TopicRef(TopicInfo topicInfo, String label) {
    this.topicInfo = topicInfo;
    this.label = label;
  }

  public String getLabel() {
    return label;
  }

  public TopicInfo getTopicInfo() {
    return topicInfo;
  }
}
