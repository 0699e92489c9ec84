/*
 * Holds a topic's contributor list alongside the conflict-of-interest policy HTML and the topic
 * info. Contributors are appended one at a time.
 */
package com.renmevan.web.api.content;

import java.util.ArrayList;
import java.util.List;

public class TopicContributorsDisclosuresBundle implements ServiceBundle {

  private String conflictOfInterestPolicyHtml;
  private List<ContributorBundle2> contributors;
  private TopicInfo topicInfo;

  public void addContributor(ContributorBundle2 contributor) {
    // The list is only created on the first add, so getContributors returns null for a bundle
    // without contributors.
    if(contributors == null) contributors = new ArrayList<>();
    contributors.add(contributor);
  }

  public String getConflictOfInterestPolicyHtml() {
    return conflictOfInterestPolicyHtml;
  }

  /**
   * Returns the live list rather than a copy.
   */
  public List<ContributorBundle2> getContributors() {
    return contributors;
  }

  public TopicInfo getTopicInfo() {
    return topicInfo;
  }

  public void setConflictOfInterestPolicyHtml(String conflictOfInterestPolicyHtml) {
    this.conflictOfInterestPolicyHtml = conflictOfInterestPolicyHtml;
  }

  public void setTopicInfo(TopicInfo topicInfo) {
    this.topicInfo = topicInfo;
  }

}
