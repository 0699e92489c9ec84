package com.renmevan.relay.client.proxy;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Method annotation for the remote interface.
 * This controls details about queuing the message and how it is handled by the queue service.
 */

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface RemoteMethod {

    // Sentinel meaning no ordering. It has the same literal as MessageSubGroup.NO_FIELD but a
    // separate meaning, and a group actually named "none" cannot be used.
    public final static String NO_MESSAGE_GROUP = "none";

    // Required: there is no default, so every annotation must state a type.
    RemoteMethodType methodType();
    
    /**
     * Defines the order of processing of the request.
     * Defaults to NO_MESSAGE_GROUP if there is no order of processing that is required.
     * 
     * If this method is being called from a client method with a '@MessageSubGroup' parameter defined,
     * then this value plus that value will be used to identify the MessageGroup.  
     * 
     * Messages assigned the same 'messageGroup' must be processed in the order they were queued.
     * Thus they are called serially so the order of processing is deterministic.
     *     
     * <pre>
     * public interface CustomerService {
     *    &#64;RemoteMethod(methodType=RemoteMethodType.ASYNC_TRANSACTION, messageGroup="Customer.create")
     *    void create(Customer customer);
     *  
     *    &#64;RemoteMethod(methodType=RemoteMethodType.ASYNC_TRANSACTION, messageGroup="Customer.update")
     *    void update(Customer customer);
     * }
     * </pre>
     */
    String  messageGroup() default NO_MESSAGE_GROUP; // MessageGroupId
    
    /**
     * OPTIONAL (use -1 for none) override client's default timeout value for waiting for the server to process each message.
     * This is the maximum time the client will wait before handling the process as a failure. 
     * If value is not specified, use client's default timeout.
     */
    int clientTimeoutMs() default -1;

}
