/*
 * Drains a shared queue of RelayFuture requests on its own thread, passing each one to a
 * RelayRequestSubmitter to send, and stops once interrupted.
 */
package com.renmevan.relay.client;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RelayRequestSubmitterThread extends Thread {

    private Logger logger = LoggerFactory.getLogger(this.getClass());

    private BlockingQueue<RelayFuture> requestQueue;
    private RelayRequestSubmitter relayRequestSubmitter;

    public RelayRequestSubmitterThread(final BlockingQueue<RelayFuture> requestQueue,
            final RelayRequestSubmitter relayRequestSubmitter) {
        this.requestQueue = requestQueue;
        this.relayRequestSubmitter = relayRequestSubmitter;
    }

    @Override
    public void run() {
        logger.info("Starting");

        while (!Thread.interrupted()) {
            try {
                // Polling with a 100 ms timeout rather than blocking indefinitely lets the loop
                // recheck the interrupt flag about every 100 ms while the queue is empty; null
                // means nothing arrived.
                final RelayFuture relayFuture = requestQueue.poll(100, TimeUnit.MILLISECONDS);
                if (relayFuture != null) {
                    relayRequestSubmitter.send(relayFuture);
                }

            } catch (InterruptedException e) {
                // The interrupt that raised this exception has already cleared the flag, so the
                // loop must break here rather than rely on the while condition.
                break;
            }

        }
        logger.info("Stopped.");
    }

}
