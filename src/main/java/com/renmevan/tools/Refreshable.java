package com.renmevan.tools;

import com.renmevan.exception.RefreshException;

/**
 * An interface for data holders that implement a refresh process.
 */
public interface Refreshable {

  /**
   * Call this to refresh the data, should return after any data has been added or replaced.
   * 
   * @throws RefreshException
   *           if the refresh fails.
   * @throws InterruptedException
   *           if the refresh is interrupted.
   */
  void refresh() throws RefreshException, InterruptedException;

  /**
   * When the data was last refreshed, in seconds since epoch.
   * @return the second in epoch time of when the data was last refreshed, -1 by default
   */
  public default long getLastRefreshEpochSecond() {
    // Implementations that don't track refresh time return -1, so check for a negative value
    // before treating it as a time.
    return -1;
  }
}
