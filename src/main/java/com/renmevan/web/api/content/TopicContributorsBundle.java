/*
 * Groups a topic's contributors by type, together with the topic info and item links, for a
 * contributors view.
 */
package com.renmevan.web.api.content;

import java.util.ArrayList;
import java.util.List;

public class TopicContributorsBundle implements ServiceBundle {

  private List<ContributorTypeBundle2> contributorsByType;
  /**
   * Created eagerly and never reassigned, so addLink and getLinks never see null.
   */
  private List<ItemLink> links = new ArrayList<>();
  private TopicInfo topicInfo;

  public void addContributorType(ContributorTypeBundle2 contributorTypeBundle) {
    // contributorsByType stays null until the first add, so getContributorTypes can return null.
    if(contributorsByType == null) contributorsByType = new ArrayList<>();
    contributorsByType.add(contributorTypeBundle);
  }

  public void addLink(ItemLink link) {
    links.add(link);
  }

  /**
   * Returns the backing list itself. Changes made by the caller show up in the bundle.
   */
  public List<ContributorTypeBundle2> getContributorTypes() {
    return contributorsByType;
  }

  public List<ItemLink> getLinks() {
    return links;
  }

  public TopicInfo getTopicInfo() {
    return topicInfo;
  }

  public void setTopicInfo(TopicInfo topicInfo) {
    this.topicInfo = topicInfo;
  }

}
