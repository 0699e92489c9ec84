/*
 * Tracks one outgoing request through a state machine: NOTSENT on construction, SENDING when a
 * submitter picks it up, then WAITING for round trips or SENT for one-way messages, and finally
 * COMPLETE, TIMEDOUT, DISCARDED or INTERNAL_ERROR. The submitter and the cleanup thread hold this
 * object's monitor while driving transitions. Timeouts are reported to the circuit breaker via
 * timeout() and received responses via success(). Elapsed time since construction is recorded per
 * reached state when a metric registry is given.
 */
package com.renmevan.relay.client;

import com.codahale.metrics.MetricRegistry;
import com.renmevan.relay.RequestMessage;
import com.renmevan.relay.ResponseMessage;
import com.renmevan.relay.exception.RelaySystemError;
import com.renmevan.relay.exception.RelayTimeoutException;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RelayRequestHolder {
  
  static Logger logger = LoggerFactory.getLogger(RelayRequestHolder.class);
  
  enum State {
    NOTSENT, DISCARDED, SENDING, SENT, WAITING, COMPLETE, TIMEDOUT, INTERNAL_ERROR
  }
  
  private RequestMessage requestMessage;
  private CircuitBreaker circuitBreaker;
  private CompletableFuture<ResponseMessage> responseFuture;
  State state;
  long sendStartMs;
  /**
   * Nanosecond base for the per-state timers; sendStartMs instead uses wall-clock time because it
   * is compared with currentTimeMillis.
   */
  long startNs = System.nanoTime();
  MetricRegistry metricRegistry;
  
  public RelayRequestHolder(RequestMessage requestMessage, CircuitBreaker circuitBreaker, MetricRegistry metricRegistry) {
    this.requestMessage = requestMessage;
    this.circuitBreaker = circuitBreaker;
    this.responseFuture = new CompletableFuture<ResponseMessage>();
    this.state = State.NOTSENT;
    this.metricRegistry = metricRegistry;
  }
  
  public State getState() {
    return state;
  }
  
  public CompletableFuture<ResponseMessage> getResponseFuture() {
    return this.responseFuture;
  }

  RequestMessage getRequestMessage() {
    return requestMessage;
  }
  
  public void sending() {
    // Stamped before the state check, so every call restarts the SENDING grace window, but only
    // NOTSENT moves to SENDING.
    sendStartMs = System.currentTimeMillis();
    if( ! State.NOTSENT.equals(state)) {
      logger.warn("sending: Unanticipated state {}, expected NOTSENT", state);
    }
    else {
      state = State.SENDING;
      logger.debug("sending(): message {} is now {}", this.requestMessage.getMessageId(), state);
    }
  }
  
  public void sent() {
    // A response handled before sent() leaves the holder COMPLETE and records no SENT or WAITING
    // time.
    if( State.COMPLETE.equals(state)) {
      logger.info("sent: Unanticipated state - response receive before SEND, remaining in state {}",state);
    }
    else {
      // the argument JSON is no longer needed once the message has been sent
      requestMessage.clearArgumentJson();
      if( requestMessage.isRoundTrip() ) {
        state = State.WAITING;
        logger.debug("sent(): message {} is now {}", this.requestMessage.getMessageId(), state);
      }
      else {
        // one-way message: no response will come, so complete the future now
        state = State.SENT;
        // One-way messages complete with a null response.
        this.responseFuture.complete(null);
        logger.debug("sent(): message {} is now {} and future.complete()", this.requestMessage.getMessageId(), state);
      }
      recordTimeToReachState();
    }
  }

  /**
   * Returns true once the holder may leave the map; a pending state past its timeout is first
   * turned terminal, its future failed and a circuit-breaker timeout counted.
   */
  public boolean readyForCleanup( ) {
    switch( state ) {
    case NOTSENT:
      if( isPastTimeout() ) {
        responseFuture.completeExceptionally(new RelaySystemError("Message not sent within "+requestMessage.getWaitForMs()+"ms."));
        state = State.DISCARDED;
        circuitBreaker.timeout();
        recordTimeToReachState();
        return true;
      }
      else {
        return false;
      }
    case SENDING:
      // stuck in SENDING past the timeout, allowing 100ms after the send started
      if( isPastTimeout() && sendStartMs + 100 < System.currentTimeMillis() ) {
        responseFuture.completeExceptionally(new RelaySystemError("Message stuck in SENDING state after "+requestMessage.getWaitForMs()+"ms."));
        state = State.INTERNAL_ERROR;
        circuitBreaker.timeout();
        recordTimeToReachState();
        return true;
      }
      else {
        return false;
      }
    case WAITING:
      if( isPastTimeout() ) {
        responseFuture.completeExceptionally(new RelayTimeoutException("Response not received within "+requestMessage.getWaitForMs()+"ms."));
        state = State.TIMEDOUT;
        this.circuitBreaker.timeout();
        recordTimeToReachState();
        return true;
      }
      else {
        return false;
      }
    default:
       // Terminal states are always removable; a future still not done here is failed so waiters
       // are released.
       if( ! responseFuture.isDone() ) {
         logger.warn("readyForCleanup(): Unanticipated state {}, future.isDone() is false.", state);
         IllegalStateException ex = new IllegalStateException("RelayClient message in state"+state);
         responseFuture.completeExceptionally(ex);
       }
       return true;
    }
  }
  public void complete(ResponseMessage responseMessage) {
    // Runs in any state: after a timeout the future is already done, so complete() leaves it
    // unchanged, yet success is still counted and the state becomes COMPLETE.
    if( ! State.WAITING.equals(state)) {
      logger.info("complete(): Unanticipated state {}, expected WAITING, processing anyway", state);
    }

    responseFuture.complete(responseMessage);
    circuitBreaker.success();
    state = State.COMPLETE;
    logger.debug("complete(): message {} is now {} and future.complete()", this.requestMessage.getMessageId(), state);
    recordTimeToReachState();
  }

  public void internalError(Exception e) {
    // Sets a terminal state without touching the circuit breaker; the cleanup thread's default
    // branch then removes the holder.
    state = State.INTERNAL_ERROR;
    responseFuture.completeExceptionally(new RelaySystemError("Error sending message", e));
    logger.debug("internalErrorr(): message {} is now {} and future.completeExceptionaly()", this.requestMessage.getMessageId(), state);
    recordTimeToReachState();
  }
  
  public boolean isPastTimeout( ) {
    // Inclusive deadline: enqueued at 1000 ms with waitForMs 500, this is true from 1500 ms on; a
    // waitForMs of 0 is past timeout at once.
    return (System.currentTimeMillis()>=requestMessage.getEnqueueTime().getTime()+requestMessage.getWaitForMs());
  }
  
  // instrument time from creation until each state is reached
  private void recordTimeToReachState() {
    if( metricRegistry != null ) {
      // One timer per kind, state and method, for example relayClient:query:COMPLETE:svc.method.
      metricRegistry.timer("relayClient:"+(requestMessage.isTransaction()?"transaction:":"query:")+state.name()+":"+requestMessage.getServiceName()+"."+requestMessage.getMethodName()).
        update(System.nanoTime() - startNs, TimeUnit.NANOSECONDS);
    }
  }
}
