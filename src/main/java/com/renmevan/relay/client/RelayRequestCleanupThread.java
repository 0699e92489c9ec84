/*
 * Runs a daemon loop that sleeps briefly and then walks the shared map of in-flight request
 * holders, keyed by message id, removing each one whose readyForCleanup reports true; that call
 * also fails futures of timed-out requests. Each holder is checked under its own monitor, the same
 * lock the request submitter takes around its state changes, so a check-and-remove cannot
 * interleave with a send. An interrupt during the sleep ends the loop.
 */
package com.renmevan.relay.client;

import java.util.Iterator;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RelayRequestCleanupThread extends Thread {

  private Logger logger = LoggerFactory.getLogger(getClass());
  
  /**
   * Pause between passes in milliseconds.
   */
  private long SLEEP_MS=5;

  private Map<String, RelayRequestHolder> requestHolderMap;
  
  public RelayRequestCleanupThread(Map<String, RelayRequestHolder> requestHolderMap) {
    this.requestHolderMap = requestHolderMap;
    this.setName(this.getClass().getSimpleName()+"-"+getName());
    this.setDaemon(true);
  }

  @Override
  public void run() {
    logger.info("Running");
    while( ! interrupted()) {
      try {
        Thread.sleep(SLEEP_MS);
        cleanupRequests();
      }
      catch (InterruptedException e) {
        logger.info("Interrupted, exiting ...");
        break;
      }
    }
    logger.info("Stopped.");
  }

  // periodic purge of messages that are finished or have timed out
  private void cleanupRequests() {
    Iterator<String> iterator = requestHolderMap.keySet().iterator();

    while (iterator.hasNext()) {
      String messageId = iterator.next();
      // May be null if the entry was removed elsewhere, such as by the client's reset, after the
      // iterator returned its key.
      RelayRequestHolder requestHolder = requestHolderMap.get(messageId);
      if( requestHolder != null ) {
        synchronized( requestHolder ) {
          // State is read before readyForCleanup, which may change it; holders leaving from SENT
          // are routine one-way sends and log at debug, others at info.
          RelayRequestHolder.State s = requestHolder.getState();
          if( requestHolder.readyForCleanup() ) {
            iterator.remove();
            if( s == RelayRequestHolder.State.SENT ) logger.debug("Removed message {} state {} -> {}", requestHolder.getRequestMessage().getMessageId(), s, requestHolder.getState() );
            else logger.info("Removed message {} state {} -> {}", requestHolder.getRequestMessage().getMessageId(), s, requestHolder.getState() );
          }
        }
      }
    }
  }
}
