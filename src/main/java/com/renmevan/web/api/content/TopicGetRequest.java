/*
 * Builds the GET URL for one or more topics. A single ID becomes a path segment, optionally
 * followed by a language segment and prebuilt query parameters. Several IDs become repeated "id"
 * matrix parameters, and the language and query parameters are ignored in that case. With no ID,
 * building the URL throws.
 */
package com.renmevan.web.api.content;

import com.renmevan.tools.CollectionsTool;
import com.renmevan.vo.LanguageCode;
import com.renmevan.web.api.LocalAppLanguage;
import com.renmevan.web.api.UtdRestRequest;
import com.renmevan.web.exceptions.UtdRuntimeException;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * DTO for making the call to get the Topic data
 */
public class TopicGetRequest extends UtdRestRequest {

  private static String SERVICE_URL_BASE = "/services/local/contents/topic";

  private LanguageCode languageCode;
  private Set<String> topicIds;
  /**
   * Starts empty rather than null so getResourceUrl can call isEmpty on it directly.
   */
  private String parameters = "";

  public TopicGetRequest() {
    super(RequestType.GET);
  }

  public TopicGetRequest(String topicId) {
    this();
    addTopicId(topicId);
  }

  /**
   * Renders the map into a query string straight away and replaces any earlier parameters instead
   * of merging with them.
   */
  public void addParameters(HashMap<String, String> parameters) {
    StringBuilder builder = new StringBuilder();
    super.appendQueryParameters(builder, parameters);
    this.parameters = builder.toString();
  }

  public void addTopicId(String topicId) {
    if (topicIds == null) {
      topicIds = new HashSet<>();
    }
    // A set, so adding the same ID twice leaves one entry and the single-topic path form is still
    // used.
    topicIds.add(topicId);
  }

  public LanguageCode getLanguageCode() {
    return languageCode;
  }

  @Override
  public String getResourceUrl() {
    StringBuilder url = new StringBuilder();
    // A request built with the no-argument constructor and no addTopicId call fails here at
    // URL-building time.
    if (CollectionsTool.isEmpty(topicIds)) {
      throw new UtdRuntimeException("TopicGetRequest: topic id not specified");
    } else if (topicIds.size() == 1) {
      // Append path parameter
      url.append(SERVICE_URL_BASE);
      url.append("/");
      url.append(topicIds.iterator().next());
      // The language segment is added only for a non-null code whose content language differs from
      // en-US. For example, ID "abc" with a non-English code gives
      // /services/local/contents/topic/abc/ followed by that code's common name.
      if ((languageCode != null)
              && !LocalAppLanguage.isSameContentLanguage(
                      languageCode.getCommonName(), LanguageCode.EN_US.getCommonName())) {
        url.append("/");
        url.append(languageCode.getCommonName());
      }
      if (!parameters.isEmpty()) {
        url.append(parameters);
      }
    } else {
      // Append matrix parameters
      url.append(SERVICE_URL_BASE);
      // The order of the matrix parameters follows HashSet iteration, which is not defined.
      for (String topicId : topicIds) {
        appendMatrixParameter(url, "id", topicId);
      }
    }
    return url.toString();
  }

  public void setLanguageCode(LanguageCode languageCode) {
    this.languageCode = languageCode;
  }
}
