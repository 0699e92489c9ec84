package com.renmevan.relay.client;

import com.renmevan.relay.RequestMessage;
import com.renmevan.relay.ResponseMessage;

import java.util.concurrent.CompletableFuture;

/**
 * A request waiting to be sent to the relay, completed with its response.
 */
public class RelayFuture extends CompletableFuture<ResponseMessage> {

  private final RequestMessage requestMessage;

  public RelayFuture(RequestMessage requestMessage) {
    this.requestMessage = requestMessage;
  }

  public RequestMessage getRequestMessage() {
    return requestMessage;
  }
}
