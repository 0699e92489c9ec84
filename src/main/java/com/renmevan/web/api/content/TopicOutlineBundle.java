/*
 * Carries one topic's outline as a mutable ServiceBundle. It holds the outline markup, the topic
 * id and title, the language and a graphics count, each set and read through plain accessors with
 * no checks.
 */
package com.renmevan.web.api.content;

public class TopicOutlineBundle implements ServiceBundle {

  private String language;
  /**
   * Boxed Integer, so an unset count reads as null rather than the zero a primitive int would
   * give.
   */
  private Integer numberGraphics;
  private String outlineHtml;
  private String topicId;
  private String topicTitle;

  public String getLanguage() {
    return language;
  }

  public Integer getNumberGraphics() {
    return numberGraphics;
  }

  public String getOutlineHtml() {
    return outlineHtml;
  }

  public String getTopicId() {
    return topicId;
  }

  public String getTopicTitle() {
    return topicTitle;
  }

  public void setLanguage(String language) {
    this.language = language;
  }

  public void setNumberGraphics(Integer numberGraphics) {
    this.numberGraphics = numberGraphics;
  }

  public void setOutlineHtml(String outlineHtml) {
    this.outlineHtml = outlineHtml;
  }

  public void setTopicId(String topicId) {
    this.topicId = topicId;
  }

  public void setTopicTitle(String topicTitle) {
    this.topicTitle = topicTitle;
  }
}
