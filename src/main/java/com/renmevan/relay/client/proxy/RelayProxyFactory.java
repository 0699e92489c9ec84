package com.renmevan.relay.client.proxy;

import com.renmevan.relay.client.RelayClient;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

/**
 * Construct dynamic proxy for using the interface.
 */
public class RelayProxyFactory {
    
    private RelayClient              relayClient;
    /**
     * Null lets each handler fall back to the pass-through mapper.
     */
    RelayProxyExceptionMapper relayProxyExceptionMapper;
    /**
     * Default of 10000 ms (10 s), used by the createProxy overloads that take no timeout.
     */
    long timeoutMs = 10000;
    
    /**
     * For bean-style setup; setRelayClient() must be called before any createProxy().
     */
    public RelayProxyFactory() {
        // fill in later if called as bean.
    }
    
    public RelayProxyFactory(RelayClient relayClient) {
        this(relayClient, null);
    }
    
    public RelayProxyFactory(RelayClient relayClient, RelayProxyExceptionMapper relayProxyExceptionMapper) {
        this();
        this.relayClient = relayClient;
        this.relayProxyExceptionMapper = relayProxyExceptionMapper;
    }

    public void setRelayClient(RelayClient requestClient) {
        this.relayClient = requestClient;
    }

    public void setRelayProxyExceptionMapper(RelayProxyExceptionMapper relayProxyExceptionMapper) {
        this.relayProxyExceptionMapper = relayProxyExceptionMapper;
    }

    /**
     * Creation of client proxy for the given interface.
     * 
     * Uses interface defined by implementation in back-end.
     * 
     * This uses the default queue defined by the service
     * 
     * @param interfaceClass to use the proxied interface that is implemented in the Relay Service
     * @return implementation of given interface
     */
    public <I> I createProxy(Class<I> interfaceClass) {
        // One interface serves as both the relay and client interface. A null queue name leaves
        // the request on the service's default queue.
        return createProxy(interfaceClass, interfaceClass, null, timeoutMs);
    }

    /**
     * Creation of client proxy for the given interface.
     * 
     * Uses interface defined by implementation in back-end.
     * 
     * This uses the default queue defined by the service
     * overriding the default timeout in ms
     * 
     * @param interfaceClass to use (the proxied interface that is implemented in the Relay Service)
     * @param timeoutMs to wait for response
     * @return implementation of given interface
     */
    public <I> I createProxy(Class<I> interfaceClass, long timeoutMs) {
        return createProxy(interfaceClass, interfaceClass, null, timeoutMs);
    }

    /**
     * Creation of client proxy for the given interface.
     * 
     * This is when the interface the caller uses is different from the interface the service uses.
     * 
     * This uses the default queue defined by the service
     * 
     * @param relayInterfaceClass to use the proxied interface that is implemented in the Relay Service
     * @param clientInterfaceClass to use (must an interface with relay annotations on each method to indicate
     * 
     * @return implementation of given interface
     */
    public <I,P> P createProxy(Class<I> relayInterfaceClass, Class<P> clientInterfaceClass) { 
        // The relay interface supplies only the service name sent with each request. Methods,
        // annotations and the returned type come from the client interface.
        return createProxy(relayInterfaceClass, clientInterfaceClass, null, timeoutMs);
    }
    
    
    /**
     * @param relayInterfaceClass to use (the proxied interface that is implemented in the Relay Service)
     * @param clientInterfaceClass to use (must an interface with relay annotations on each method to indicate 
     * @param destinationQueueName on which the request should be sent (null will use defined in RequestServer)
     * @param timeoutMs to wait for response
     * @return implementation of given interface
     */
    public <I,P> P createProxy(Class<I> relayInterfaceClass, Class<P> clientInterfaceClass, String destinationQueueName, long timeoutMs) {
        // Each proxy gets its own handler and method cache. The mapper and timeout are captured
        // now, so later setter calls do not affect proxies already created.
        InvocationHandler invocationHandler = new RelayInvocationHandler<I,P>(relayClient, relayInterfaceClass, clientInterfaceClass, destinationQueueName, timeoutMs, relayProxyExceptionMapper);
        // Create client interface based on the supplied client interface, then apply the invocation handler.
        Object proxy = Proxy.newProxyInstance(clientInterfaceClass.getClassLoader(), 
                new Class[] { clientInterfaceClass }, 
                invocationHandler );
        //noinspection unchecked
        return (P) proxy;
    }
}
