/*
 * Builds the GET resource path for a topic's supplemental info list from an ItemInfo's id,
 * language code and sub id.
 */
package com.renmevan.web.api.content;

import com.renmevan.tools.StringTool;
import com.renmevan.vo.LanguageCode;
import com.renmevan.web.api.UtdRestRequest;

public class TopicSupplementalInfoListGetRequest extends UtdRestRequest {

  private static final String SERVICE_URL_BASE = "/services/local/contents/topic/";

  private ItemInfo itemInfo;

  public TopicSupplementalInfoListGetRequest(ItemInfo itemInfo) {
    super(RequestType.GET);
    this.itemInfo = itemInfo;
  }

  @Override
  public String getResourceUrl() {
    StringBuilder sb = new StringBuilder();
    sb.append(SERVICE_URL_BASE);
    sb.append(itemInfo.getId());
    sb.append("/");
    // A null or empty language code falls back to EN_US, so the path never has an empty segment
    // there.
    if (!StringTool.isEmpty(itemInfo.getLanguageCode())) {
      sb.append(itemInfo.getLanguageCode());
    } else {
      sb.append(LanguageCode.EN_US.getCommonName());
    }
    sb.append("/supplemental-info-list/");
    sb.append(itemInfo.getSubId());
    return sb.toString();
  }

}
