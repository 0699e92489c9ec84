package com.renmevan.web.api.content;

/**
 * One entry of the What's New or Practice Changing Updates panel: a title and the URL it opens.
 */
public class WhatsNewPCUPanelItem {

  private String title;
  private String url;

  public String getTitle() {
    return title;
  }

  public String getUrl() {
    return url;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public void setUrl(String url) {
    this.url = url;
  }
}
