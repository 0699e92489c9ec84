/*
 * Groups what search messaging returns: an optional system action, an optional user action and a
 * list of system messages.
 */
package com.renmevan.web.api.content.searchMessaging;

import java.util.ArrayList;
import java.util.List;

public class Messaging {

  private SystemAction systemAction;
  /**
   * Starts empty and has no setter, so messages are added through the list getSystemMessages
   * returns.
   */
  private List<SystemMessage> systemMessages = new ArrayList<>();
  private UserAction userAction;

  public SystemAction getSystemAction() {
    return systemAction;
  }

  public List<SystemMessage> getSystemMessages() {
    return systemMessages;
  }

  public UserAction getUserAction() {
    return userAction;
  }

  public void setSystemAction(SystemAction systemAction) {
    this.systemAction = systemAction;
  }

  public void setUserAction(UserAction userAction) {
    this.userAction = userAction;
  }
}
