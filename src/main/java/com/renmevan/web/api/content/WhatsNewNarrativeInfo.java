/*
 * A TopicInfo for a What's New narrative that adds its content id, markup, version, timestamps and
 * a pcu flag. Its natural order and expiry check give callers the display sequence and the filter
 * for stale entries.
 */
package com.renmevan.web.api.content;

public class WhatsNewNarrativeInfo extends TopicInfo implements Comparable<WhatsNewNarrativeInfo> {

  private String contentId;
  private long displayDateMs;
  private long expireDateMs;
  private long lastMajorUpdateDateMs;
  private String html;
  private String parentContentVersion;
  private boolean pcu;

  /**
   * Sorts pcu items first, then newer displayDateMs first, then title ascending. For example, A
   * (pcu true) precedes B (pcu false) because Boolean.compare(false, true) is -1. Titles must be
   * non-null whenever two items tie on the first two keys.
   */
  @Override
  public int compareTo(WhatsNewNarrativeInfo o) {
    int result = Boolean.compare(o.isPcu(), this.isPcu());
    if (result == 0) {
      result = Long.compare(o.getDisplayDateMs(), this.getDisplayDateMs());
      if (result == 0) {
        result = this.getTitle().compareTo(o.getTitle());
      }
    }
    return result;
  }

  public String getContentId() {
    return contentId;
  }

  public long getDisplayDateMs() {
    return displayDateMs;
  }

  public long getExpireDateMs() {
    return expireDateMs;
  }

  public String getHtml() {
    return html;
  }

  public long getLastMajorUpdateDateMs() {
    return lastMajorUpdateDateMs;
  }

  public String getParentContentVersion() {
    return parentContentVersion;
  }

  /**
   * Uses a strict comparison, so an item whose expireDateMs was never set (0) always counts as
   * expired.
   */
  public boolean isExpired() {
    return (this.expireDateMs < System.currentTimeMillis());
  }

  public boolean isPcu() {
    return pcu;
  }

  public void setContentId(String contentId) {
    this.contentId = contentId;
  }

  public void setDisplayDateMs(long displayDateMs) {
    this.displayDateMs = displayDateMs;
  }

  public void setExpireDateMs(long expireDateMs) {
    this.expireDateMs = expireDateMs;
  }

  public void setHtml(String html) {
    this.html = html;
  }

  public void setLastMajorUpdateDateMs(long lastMajorUpdateDateMs) {
    this.lastMajorUpdateDateMs = lastMajorUpdateDateMs;
  }

  public void setParentContentVersion(String parentContentVersion) {
    this.parentContentVersion = parentContentVersion;
  }

  public void setPcu(boolean pcu) {
    this.pcu = pcu;
  }

}
