/*
 * Holds the printable markup of a topic, its TopicInfo and a meta description as a ServiceBundle.
 * All three are filled through setters.
 */
package com.renmevan.web.api.content;

public class TopicPrintBundle implements ServiceBundle {

  private String metaDescription;

  private String printHtml;

  private TopicInfo topicInfo;

  public String getPrintHtml() {
    return printHtml;
  }

  public TopicInfo getTopicInfo() {
    return topicInfo;
  }

  public void setMetaDescription(String metaDescription) {
    this.metaDescription = metaDescription;
  }

  public void setPrintHtml(String printHtml) {
    this.printHtml = printHtml;
  }

  public void setTopicInfo(TopicInfo topicInfo) {
    this.topicInfo = topicInfo;
  }
}
