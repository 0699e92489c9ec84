package com.renmevan.tools;

import java.util.ArrayList;
import java.util.List;

/**
 * Add RefreshAlerter to any object and when it is ready to broadcast changes call alertListeners()
 *
 */
public class RefreshAlerter {
  /**
   * Listeners are called in the order they were added, once for each add.
   */
  private List<RefreshListener> refreshListeners = new ArrayList<RefreshListener>();

  public void addRefreshListener(RefreshListener listener) {
    refreshListeners.add(listener);
  }

  public void alertListeners() {
    for (RefreshListener listener : refreshListeners) {
      // An exception from one listener stops the alert for those after it.
      listener.refreshOccurred();
    }
  }
}
