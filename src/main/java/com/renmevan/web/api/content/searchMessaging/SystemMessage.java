package com.renmevan.web.api.content.searchMessaging;

/**
 * A message the search service shows with its results, e.g. severity "WARNING" and its text.
 */
public class SystemMessage {

  String severity;
  String text;

  public String getSeverity() {
    return severity;
  }

  public String getText() {
    return text;
  }

  public void setSeverity(String severity) {
    this.severity = severity;
  }

  public void setText(String text) {
    this.text = text;
  }
}
