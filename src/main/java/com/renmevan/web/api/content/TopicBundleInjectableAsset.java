/*
 * Carries one piece of injectable content (CSS or HTML) with its type and a destination ID. Type
 * and destination are fixed at construction, and only the content can be replaced afterwards.
 */
package com.renmevan.web.api.content;

public class TopicBundleInjectableAsset {

  /**
   * The known type values. The constructor does not check its type argument against them.
   */
  public static final String TYPE_CSS = "css";
  public static final String TYPE_HTML = "html";

  private String content;
  private String htmlDestinationId; // HTML content destination ID
  private String type;

  public TopicBundleInjectableAsset(String type, String htmlDestinationId, String content) {
    this.type = type;
    this.htmlDestinationId = htmlDestinationId;
    this.content = content;
  }

  public String getContent() {
    return content;
  }

  public String getHtmlDestinationId() {
    return htmlDestinationId;
  }

  public String getType() {
    return type;
  }

  public void setContent(String content) {
    this.content = content;
  }


}
