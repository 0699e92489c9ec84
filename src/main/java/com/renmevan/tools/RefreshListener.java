/*
 * Callback that RefreshAlerter.alertListeners calls on each added listener.
 */
package com.renmevan.tools;

public interface RefreshListener {
  public void refreshOccurred();
}
