/*
 * Pairs each editorial destination with a region label and a URL string, both set by the
 * constructor.
 */
package com.renmevan.vo;

public enum FeedbackDestination {
  CHINA_EDITORIAL("China", ""),
  US_EDITORIAL("US", "");

  private String destination;
  private String url;

  FeedbackDestination(String destination, String url) {
    this.destination = destination;
    this.url = url;
  }
}
