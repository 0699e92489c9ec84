package com.renmevan.relay.client;

import com.renmevan.relay.RequestMessage;
import com.renmevan.relay.tools.RelayJsonTool;

import java.io.IOException;
import java.util.concurrent.BlockingQueue;

import javax.jms.Connection;
import javax.jms.DeliveryMode;
import javax.jms.Destination;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageProducer;
import javax.jms.Queue;
import javax.jms.Session;
import javax.jms.TextMessage;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RelayRequestSubmitter extends Thread {

  private Logger logger = LoggerFactory.getLogger(getClass());

  /**
   * Measured in JSON characters. Larger messages are still sent, only logged.
   */
  private static final int MESSAGE_WARN_SIZE=150000;
  
  private BlockingQueue<RelayRequestHolder> requestQueue;

  private Connection connection;
  private Session session;
  private MessageProducer producer;
  private String replyQueueName;
  private Destination replyQueue;

  public RelayRequestSubmitter(BlockingQueue<RelayRequestHolder> requestQueue, Connection connection, String replyQueueName) {
    this.requestQueue = requestQueue;
    this.connection = connection;
    this.replyQueueName = replyQueueName;
    setDaemon(true);
  }

  @Override
  public void run() {
    logger.info("Running");
    try {
      // Each submitter owns its session and producer, since a JMS session is meant for one thread.
      // The session is non-transacted with auto-acknowledge.
      session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
      // No fixed destination; each send names its own queue.
      producer = session.createProducer(null);
      replyQueue = session.createQueue(replyQueueName);

      // take and process each requestHolder
      while (!interrupted()) {
        try {
          // get the next request
          RelayRequestHolder requestHolder = requestQueue.take();
          
          // re-queue the request when a JMS error occurred
          if( ! handleRequest(requestHolder) ) {
            requestQueue.offer(requestHolder);
          }
        }
        catch (InterruptedException e) {
          logger.info("Interrupted, exiting ...");
          break;
        }
      }

      logger.info("Closing producer and session ...");
      // Reached only when the loop ends by interrupt.
      producer.close();
      session.close();
    }
    catch (Exception e) {
      logger.error("Error in run loop",e);
    }
    logger.info("Stopped.");
  }
  
  /**
   * Sends one request to the broker.
   * @param requestHolder
   * @return false if a JMS error occurred and the request should be retried, true otherwise
   */
  public boolean handleRequest(RelayRequestHolder requestHolder ) {

    try {
      // Used only for the debug latency log.
      long start = System.currentTimeMillis();
      // build the jms message and send it
      RequestMessage requestMessage = requestHolder.getRequestMessage();

      // check state before sending, skips messages that were already timed out or discarded
      synchronized( requestHolder ) {
        // The lock keeps the cleanup thread from discarding the holder between this check and
        // sending().
        if( ! RelayRequestHolder.State.NOTSENT.equals(requestHolder.getState())
            && ! RelayRequestHolder.State.SENDING.equals(requestHolder.getState())) {
          logger.info("Discarding message {} state {}.", requestHolder.getRequestMessage().getMessageId(), requestHolder.getState());
          return true;
        }
        // From here the cleanup thread treats the holder as SENDING and no longer times it out as
        // NOTSENT. A retry keeps the first send time, so a request that keeps failing still times out.
        if( RelayRequestHolder.State.NOTSENT.equals(requestHolder.getState())) {
          requestHolder.sending();
        }
      }

      Message message = createJmsMessage(session, requestMessage);
      if (requestMessage.isRoundTrip()) {
        // Only round trips get a reply destination.
        message.setJMSReplyTo(replyQueue);
      }
      
      Queue destination = session.createQueue(requestMessage.getQueueName());
      
      // submit that request message to the JMS broker (this runs at the pace of the broker, so log latency)
      producer.send(destination, message, message.getJMSDeliveryMode(), producer.getPriority(), 0);
      
      synchronized(requestHolder) {
        // Locked again because the cleanup thread may have changed the state during the send.
        requestHolder.sent();
      }
      
      if (logger.isDebugEnabled()) {
        long finish = System.currentTimeMillis();
        logger.debug("Submitted message to JMS Broker in {}ms.", (finish-start));
      }
      
      return true;
    }
    catch (JMSException e) {
      // Problem sending to broker - request is retried
      logger.error("JMS error submitting message {}, retrying", requestHolder.getRequestMessage().getMessageId(),e);
      return false;
    }
    catch (Exception e) {
      // unhandled exception -- discard message
      logger.error("Unknown error discarding message {} for {}.{}({})",
          requestHolder.getRequestMessage().getMessageId(), requestHolder.getRequestMessage().getServiceName(), requestHolder.getRequestMessage().getMethodName(), requestHolder.getRequestMessage().getArgumentsSignature(), e);
      // Returns true so the holder is not re-queued, since its future has already failed.
      requestHolder.internalError(e);
      return true;
    }
  }

  /**
   * Create/configure a JMS Message. e.g. how to serialize a RequestMessage for relay.
   *
   * @param session
   * @param message
   * @return Message The message to send to the RelayBroker.
   * @throws JMSException
   * @throws IOException
   */
  private Message createJmsMessage(Session session, RequestMessage message) throws JMSException, IOException {

    logger.debug("Creating message {}", message.getMessageId());
    
    String messageJson = RelayJsonTool.objectToJson(message);
    
    // warn of large messages (most likely there is an Object in the args just holding onto a couple pieces of data that should be copied without relation).
    if( messageJson.length() > MESSAGE_WARN_SIZE ) {
      logger.warn(message.getServiceName()+":"+message.getMethodName()+"() message size is "+messageJson.length()+" characters.  Maybe the message contains extra unused data.");
    }

    TextMessage textMessage = session.createTextMessage(messageJson);

    // set jms properties
    textMessage.setStringProperty("clientName", message.getClientName());

    // the message id is used as the correlation id
    textMessage.setJMSCorrelationID(message.getMessageId());

    // set the broker persistence flag based on "txn/query"
    if (message.isTransaction()) {
      // Transactions are persisted by the broker, so they survive a broker restart; queries are
      // sent non-persistent.
      textMessage.setJMSDeliveryMode(DeliveryMode.PERSISTENT);
    }
    else {
      textMessage.setJMSDeliveryMode(DeliveryMode.NON_PERSISTENT);
    }

    //  To tell the broker to group messages, set the JMSXGroupID property on the message. The value of this property identifies the message group to the
    //  broker.
    if (message.getMessageGroupId() != null) {
      logger.debug("Using message group id: {}", message.getMessageGroupId());
      textMessage.setStringProperty("JMSXGroupID", message.getMessageGroupId());
    }

    return textMessage;
  }
}
