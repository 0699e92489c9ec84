/*
 * Counts consecutive timeouts and stops admitting calls after too many in a row. Callers ask
 * attempt before each call and report the outcome with success or timeout. While the breaker is
 * CLOSED every attempt passes; once consecutiveTimeoutTripCount timeouts accumulate, the state
 * flips to OPEN. While OPEN, a call is let through only after retryIntervalMs has passed since the
 * last attempt, and a later success closes the breaker again. Counters for attempts, skips,
 * successes and timeouts feed toString.
 */
package com.renmevan.relay.client;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CircuitBreaker {

    private static Logger logger = LoggerFactory.getLogger(CircuitBreaker.class);

    private State state;

    private long consecutiveTimeoutCount;
    private long consecutiveTimeoutTripCount;
    private long lastAttempt;
    private long lastSuccess;
    private long retryIntervalMs;

    private long attemptedCount = 0;
    private long skippedCount = 0;
    private long successCount = 0;
    private long timeoutCount = 0;

    public CircuitBreaker(int consecutiveTimeoutTripCount, int retryIntervalMs ) {

        this.consecutiveTimeoutTripCount = consecutiveTimeoutTripCount;
        this.retryIntervalMs = retryIntervalMs;
        this.state = State.CLOSED;
        logger.info("new CircuitBreaker(consecutiveTimeoutTripCount = {},   retryIntervalMs = {})",consecutiveTimeoutTripCount,retryIntervalMs);
    }

    public CircuitBreaker() {
        // Defaults trip after 10 consecutive timeouts and allow a retry every 10,000 ms while
        // open.
        this(10,10000);
    }

    
    public synchronized void reset() {

        state = State.CLOSED;
        consecutiveTimeoutCount = 0;
        logger.info("CircuitBreaker reset: {}",this.toString());

    }
    
    private synchronized void trip() {

        state = State.OPEN;
        logger.info("CircuitBreaker tripped: {}",this.toString());
    
    }
    
    public synchronized boolean attempt() {

        // Example with the defaults: the breaker is open and the last attempt was at 5,000 ms. A
        // call at 12,000 ms is skipped. A call at 15,000 ms passes and moves lastAttempt forward,
        // so the next probe waits another 10,000 ms.
        if (state == State.CLOSED || System.currentTimeMillis() >= (lastAttempt+retryIntervalMs) ) {
            attempting();
            return true;
        } else {
            skippedCount++;
            return false;
        }
        
    }

    public synchronized void attempting() {

        attemptedCount++;
        lastAttempt = System.currentTimeMillis();
        
    }

    public synchronized void success() {
        
        if (State.OPEN == state ) {
            reset();
        }
        
        lastSuccess = System.currentTimeMillis();
        successCount++;
        consecutiveTimeoutCount = 0;
        
    }

    public synchronized void timeout() {
        
        timeoutCount++;
        consecutiveTimeoutCount++;

        // Checking for CLOSED stops trip from running again while already OPEN, although the count
        // keeps growing.
        if (State.CLOSED == state &&  consecutiveTimeoutCount >=  consecutiveTimeoutTripCount) {
            trip();
        }
    }

    public boolean isClosed() {
        return (State.CLOSED == state);
    }

    public synchronized String toString() {

        long now = System.currentTimeMillis();

        return 
                    state+": "
                        +"consecutiveTimeoutCount "+consecutiveTimeoutCount+", "
                        +"last attempt "+(now - lastAttempt)+", "
                        +"last success "+(now - lastSuccess)+", "
                        +"skippedCount "+skippedCount+", "
                        +"attemptedCount "+attemptedCount+": "
                        +"(successCount "+successCount+", "
                        +"timeoutCount "+timeoutCount+")"
                        ;
        
    }
    

    private enum State {
        CLOSED,
        OPEN;
    }
    

}
