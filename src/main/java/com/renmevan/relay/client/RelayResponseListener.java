package com.renmevan.relay.client;

import com.renmevan.relay.ResponseMessage;
import com.renmevan.relay.tools.RelayJsonTool;

import java.util.Map;

import javax.jms.Connection;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageConsumer;
import javax.jms.Queue;
import javax.jms.Session;
import javax.jms.TemporaryQueue;
import javax.jms.TextMessage;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Runs in a Thread. Acts as consumer of responses from Service and returns them to the original sender.
 * <p>
 * The Service should return a response to the 'reply' queue and include the correlationID to help us match
 * response to the original request from a RelayClient.  
 * <p>
 * The method the proxy threads will wait on is implemented in the RequestHolder object.
 */
public class RelayResponseListener extends Thread {

    private static Logger logger = LoggerFactory.getLogger(RelayResponseListener.class);
    private Queue                          responseQueue;
    private MessageConsumer                responseConsumer;
    private Session                        responseSession;
    private Connection                     connection;
    private Map<String, RelayRequestHolder> requestHolderMap;

    /**
     * Initialize with active connection & response Queue
     */
    public RelayResponseListener(Connection connection, Map<String, RelayRequestHolder> requestHolderMap) {
        this.connection = connection;
        this.requestHolderMap = requestHolderMap;        
        // Daemon, so a listener still running does not keep the JVM from exiting.
        this.setDaemon(true);
        this.setName(this.getClass().getName());
        logger.info("relayResponseListener - Created");
    }

    /**
     * Must run before start() and before getReplyQueue(); until then the consumer, session and
     * reply queue are null. The session is non-transacted and acknowledges each message on
     * receipt.
     */
    public void init() throws JMSException {

        logger.info("relayResponseListener.init() begin ...");
        responseSession  = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);

        // create a temporary response queue
        TemporaryQueue temporaryQueue = responseSession.createTemporaryQueue();
        responseQueue = temporaryQueue;

        // create a consumer for the response queue
        responseConsumer = responseSession.createConsumer(temporaryQueue);
        
        logger.info("relayResponseListener.init() end.");
    }

    /**
     * Is a TemporaryQueue.  
     * 
     * @return Queue to send replies to.
     */
    public Queue getReplyQueue() {
        // Null until init() has run.
        return this.responseQueue; 
    }
    
    /**
     * Repeatedly wait for message on responseQueue.
     * Sends reply to thread who called client who is waiting for it.
     */
    @Override
    public void run() {
        logger.info("Running");
        while (!interrupted()) {
            try {
                // The short receive timeout keeps the loop checking for interruption every 10 ms;
                // a null result just means nothing arrived.
                Message jmsMessage = responseConsumer.receive(10); // 10 ms
                if (jmsMessage != null) {
                    returnResponseToCaller(jmsMessage);
                }
            } catch (JMSException e) {
                // interrupted() also clears the flag. Here it separates a receive broken by
                // interruption, which ends the thread, from other JMS failures, which are retried.
                if (interrupted()) {
                    logger.info("receive() interrupted, exiting ...");
                    break;
                } else {
                    logger.error("Exception occurred receiving/processing JMS reply message.", e);
                    // sleep to wait for JMS reply queue to come back.
                    try {
                        // Back off one second so a failing queue is not polled in a tight loop.
                        Thread.sleep(1000);
                    } catch (InterruptedException ie) {
                        logger.info("sleep() interrupted, exiting ...");
                        break;
                    }
                    continue;
                }
            } 
        }
        // Reached only after the loop ends. The consumer is closed before the session that created
        // it.
        try {
            logger.info("Closing consumer and session ...");
            responseConsumer.close();
            responseSession.close();
        } catch (Exception e) {
            logger.error("Error closing JMS response consumer or session", e);
        }
        logger.info("Stopped.");
    }

    /**
     * Sends response to thread originally expecting it.
     * 
     * @param jmsMessage received 
     */
    private void returnResponseToCaller(Message jmsMessage) throws JMSException {

        // Replies are expected to be TextMessage with a JSON body.
        TextMessage responseJmsMessage = (TextMessage) jmsMessage;
        String correlationId = jmsMessage.getJMSCorrelationID();

        logger.debug("Received response for message {}", correlationId);

        // remove() rather than get() means each correlation ID is completed at most once. A
        // duplicate reply, or one whose holder was already removed, finds null and is discarded.
        RelayRequestHolder requestHolder = requestHolderMap.remove(correlationId);

        if (requestHolder != null) {
            // State changes and the before/after logging happen while holding the holder's
            // monitor.
            synchronized(requestHolder) {
                try {
                    ResponseMessage relayResponseMessage = RelayJsonTool.jsonToObject(responseJmsMessage.getText(), ResponseMessage.class);
                    logger.debug("Completing message {}, was {}", correlationId, requestHolder.getState());
                    requestHolder.complete(relayResponseMessage);
                    logger.debug("Completed  message {}, now {}", correlationId, requestHolder.getState());
                } catch (Exception e) {
                    logger.error("Error handling response for message {} to {}.{}", correlationId, requestHolder.getRequestMessage().getServiceName(), requestHolder.getRequestMessage().getMethodName(), e);
                    // A reply that cannot be parsed is still delivered to the holder as an error,
                    // so the caller is not left waiting.
                    requestHolder.internalError(e);
                }
                
            }
        } else {
            logger.info("Discarding response for message {} ", correlationId);
        }
    }

}
