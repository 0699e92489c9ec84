package com.renmevan.relay.client;

import com.codahale.metrics.MetricRegistry;
import com.renmevan.relay.RequestMessage;
import com.renmevan.relay.ResponseMessage;
import com.renmevan.relay.client.proxy.RelayProxyFactory;
import com.renmevan.relay.exception.RelayTimeoutException;

import java.net.InetAddress;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicLong;

import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.JMSException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.MDC;

/**
 * The RelayClient API. Instantiate a RelayClient class (or subclass) and then set the connectionFactory property. Then, use queue()
 * to submit a request message. Once given a RelayClient instance, a proxy client can be created by calling createProxy().
 *
 * @see RequestMessage
 * @see ResponseMessage
 */
public class RelayClient {

  /**
   * Static, so every instance shares one name, and each constructor call or setClientName replaces
   * it for all instances.
   */
  private static String clientName;

  static {
    String clientName = UUID.randomUUID().toString();
  }

  /**
   * Default constructor. Sets connectionFactory to null, you must call this.setConnectionFactory() or constructor that initializes connectionFactory.
   */
  public RelayClient() {
    try {
      // The host name is the default client name for requests that carry none. If the lookup
      // fails, "unknown" is used instead.
      clientName = InetAddress.getLocalHost().getHostName();
    }
    catch (Exception e) {
      clientName = "unknown";
    }
  }

  /**
   * Constructor that initializes connectionFactory. See setConnectionFactory() for more documentation.
   * 
   * @param connectionFactory
   */
  public RelayClient (ConnectionFactory connectionFactory) {
    this();
    this.connectionFactory = connectionFactory;
  }

  public RelayClient (ConnectionFactory connectionFactory, MetricRegistry metricRegistry) throws JMSException {
    this();
    this.connectionFactory = connectionFactory;
    this.metricRegistry = metricRegistry;
  }

  /**
   * Can be used to display the client name in the logs, which is to help distinguish multiple clients talking to the same service (queue).
   * 
   * @param clientName
   */
  public void setClientName (String clientName) {
    RelayClient.clientName = clientName;
  }

  /**
   * Set the connection factory for JMS connections. This must be set on the RelayClient instance before calling start().
   *
   * @param connectionFactory
   */
  public void setConnectionFactory (ConnectionFactory connectionFactory) {
    this.connectionFactory = connectionFactory;
  }
  
  public void setMetricRegistry (MetricRegistry metricRegistry) {
    this.metricRegistry = metricRegistry;
  }

  /**
   * Only breakers created after this call get the new values. Breakers already in circuitBreakers
   * keep their own.
   */
  public void setCircuitBreakerDefaults(int consecutiveTimeoutTripCount, int retryIntervalMs) {
    this.consecutiveTimeoutTripCount = consecutiveTimeoutTripCount;
    this.retryIntervalMs = retryIntervalMs;
  }
  
  /**
   * circuitBreakers is a plain HashMap, so every access goes through the lock on this instance,
   * including toString().
   */
  public synchronized void addCircuitBreaker(String serviceName, CircuitBreaker circuitBreaker) {
    circuitBreakers.put(serviceName, circuitBreaker);
  }
  
  /**
   * Creates one breaker per service name on first use, with the current defaults: 10 consecutive
   * timeouts and a 10000 ms retry interval unless changed.
   */
  public synchronized CircuitBreaker getCircuitBreaker(String serviceName) {
    CircuitBreaker r = circuitBreakers.get(serviceName);
    if( r == null ) {
      r = new CircuitBreaker(consecutiveTimeoutTripCount, retryIntervalMs);
      addCircuitBreaker(serviceName, r);
    }
    return r;
  }

  public void setMdcFields(String[] mdcFields) {
    this.mdcFields = mdcFields;
  }
  
  public int getNumRelayRequestSubmitterThreads() {
    return numRelayRequestSubmitterThreads;
  }

  /**
   * Number of submitter threads. Default is 2.
   *  
   * @param numRelayRequestSubmitterThreads
   */
  public void setNumRelayRequestSubmitterThreads(int numRelayRequestSubmitterThreads) {
    // Takes effect only at the next start(), where the submitter array is sized from it.
    this.numRelayRequestSubmitterThreads = numRelayRequestSubmitterThreads;
  }

  /**
   * Connects to a Relay Broker. Call once before submitting any requests.
   */
  public void start() throws JMSException {
    logger.info("relayClient.start() ...");

    // create the request queue and the holder map
    requestQueue = new LinkedBlockingQueue<>();
    // The queue and map exist before any thread that shares them is started.
    requestHolderMap = new ConcurrentHashMap<>();

    logger.info("relayClient.start() Creating connection ...");
    // connectionFactory must be set by this point.
    connection = connectionFactory.createConnection();

    logger.info("relayClient.start() Starting connection ...");
    connection.start();

    // start the cleanup thread
    relayRequestCleanupThread = new RelayRequestCleanupThread(requestHolderMap);
    relayRequestCleanupThread.start();

    // start the response listener
    logger.info("relayClient.start() Creating RelayResponseListener ...");
    // The response listener starts before the submitters because each submitter is given the name
    // of its reply queue.
    responseListener = new RelayResponseListener(connection, requestHolderMap);
    responseListener.init();
    responseListener.start();
    responseQueueName = responseListener.getReplyQueue().getQueueName();

    // start the request senders
    logger.info("relayClient.start() Creating {} RelayRequestSubmitter(s) ...", numRelayRequestSubmitterThreads);
    // All submitters take from the same requestQueue, so each request goes to whichever thread is
    // free.
    relayRequestSubmitterThreads = new RelayRequestSubmitter[numRelayRequestSubmitterThreads];
    for( int i = 0; i < numRelayRequestSubmitterThreads; i++) {
      relayRequestSubmitterThreads[i] = new RelayRequestSubmitter(requestQueue, connection, responseListener.getReplyQueue().getQueueName());
      relayRequestSubmitterThreads[i].setName("RelayRequestSubmitter-thread-"+i);
      relayRequestSubmitterThreads[i].start();
    }

    // Set last, so queue() refuses requests until every worker thread is running.
    started = true;
    
    logger.info("relayClient.start() ... end.");
  }

  /**
   * Pending holders are dropped from both the queue and the map. Breakers keep their map entries
   * but are each reset.
   */
  public void reset() {
    logger.info("reset() begin ...");
    requestQueue.clear();
    requestHolderMap.clear();
    synchronized (this) {
      circuitBreakers.forEach((k, v) -> v.reset());
    }
    logger.info("reset() end.");
  }

  /**
   * Stops the JMS connection.
   *
   * @throws JMSException
   */
  public void stop() throws JMSException {
    logger.info("relayClient.stop() ...");
    // Cleared first so queue() refuses new requests while the map drains.
    started = false;
    
    int msgCount = requestHolderMap.size();

    // Ends only once the cleanup thread has removed every holder, which happens when each one
    // finishes or passes its wait time.
    while (requestHolderMap.size() > 0) {
      logger.info("relayClient.stop() waiting for {} messages to be finalized ...", requestHolderMap.size());
      try {
        Thread.sleep(1 * 1000);
      }
      catch (InterruptedException e) {
        Thread.currentThread().interrupt();
        break;
      }
    }

    // Workers are interrupted only after the map is empty, so no tracked request loses its sender
    // or listener.
    for( int i = 0; i < relayRequestSubmitterThreads.length; i++) {  
      relayRequestSubmitterThreads[i].interrupt();
    }

    responseListener.interrupt();
    relayRequestCleanupThread.interrupt();

    try {
      // Gives the interrupted threads a moment to close their sessions before the shared
      // connection is closed.
      Thread.sleep(100);
    }
    catch (InterruptedException e) {
      Thread.currentThread().interrupt();
    }

    if (connection != null) {
      logger.info("relayClient.stop() stop/close connection ...");
      connection.stop();
      connection.close();
    }

    logger.info("relayClient.stop() ... end.");
  }

  /**
   * Queue a message for the matching service. This method returns immediately, and does not wait for response message. If the
   * RequestMessage is not one-way/fire-and-forget, then the ResponseMessage can be received from the returned CompletableFuture.
   *
   * @param message
   * @return CompletableFuture<ResponseMessage> that will be completed when a response is received, or exceptionally completed on timeout/error..
   */
  @SuppressWarnings("null")
  public CompletableFuture<ResponseMessage> queue(RequestMessage message) {

    // Checked first, because before start() the queue and map are null.
    if (!started) {
      throw new IllegalStateException("RelayClient must be started before using.");
    }

    logger.debug("queue() {}.{}({}) ...", message.getServiceName(), message.getMethodName(),
        (message.getArgumentsSignature()==null ? "" : message.getArgumentsSignature()));

    CircuitBreaker circuitBreaker = getCircuitBreaker(message.getServiceName());
    // Transactions are always queued; only queries can be refused by an open breaker.
    if (message.isTransaction()) {
        txnCount.incrementAndGet();
        // transactions are never rejected; round trips are only recorded as attempts
        if( message.isRoundTrip() ) {
           roundtripCount.incrementAndGet();
           // attempting() records the try without asking the breaker for permission, unlike
           // attempt().
           circuitBreaker.attempting();
        }
    }
    else {
        // Every query counts as a round trip here, including one-way ones.
        queryCount.incrementAndGet();
      // queries fail fast when the circuit breaker is open
      roundtripCount.incrementAndGet();
      // A refused query never enters the queue or the map. Its future has already failed, with the
      // breaker's text as the message.
      if( !circuitBreaker.attempt() ) {
        // fail fast
        CompletableFuture<ResponseMessage> r = new CompletableFuture<ResponseMessage>();
        r.completeExceptionally(new RelayTimeoutException(circuitBreaker.toString()));
        return r;
      }
    }

    // enqueue the request and return the response future immediately
    message.setEnqueueTime(new Date());
    // A fresh random id for each call. It keys requestHolderMap and becomes the JMS correlation
    // id.
    message.setMessageId(UUID.randomUUID().toString());
    if (message.getClientName() == null) {
      // A client name already on the message is kept.
      message.setClientName(clientName);
    }
    
    // set mdc fields from client mdc
    message.setMdcData(getMdcData());

    RelayRequestHolder r=new RelayRequestHolder(message, circuitBreaker, metricRegistry);
    // The holder goes into the map before the queue, so the cleanup thread tracks it before any
    // submitter can take it.
    requestHolderMap.put(r.getRequestMessage().getMessageId(), r);
    requestQueue.add(r);

    logger.debug("queue() {}.{}({}) end.", message.getServiceName(), message.getMethodName(),
        (message.getArgumentsSignature() != null ? message.getArgumentsSignature() : ""));

    return r.getResponseFuture();
  }
  
  /**
   * Returns null when mdcFields is null, and an empty map when none of the fields is set in the
   * calling thread's MDC. Fields with no value are left out. The defaults are "dye" and
   * "sessionid".
   */
  private Map<String, Object> getMdcData() {
    Map<String, Object> r = null;
    if( mdcFields != null ){
      r = new HashMap<String, Object>();
      for( String key: mdcFields ) {
        String value = MDC.get(key);
        if( value != null ) {
          r.put(key, value);
        }
      }
    }
    return r;
  }
  
  /*
   * Lots of extra info when 'ready'
   */
  @Override
  public String toString() {
    // Any exception, such as a call before start() when requestQueue is null, is appended to the
    // text built so far instead of thrown.
    StringBuilder s = new StringBuilder();
    try {
      Package p = getClass().getPackage();
      String version = p.getImplementationTitle() + " " + p.getImplementationVersion();
      s.append(getClass().getCanonicalName());
      s.append(" (");
      s.append(version);
      s.append(") {");
      s.append("\n\tStarted: ");
      s.append(started);
      s.append(":\n\treplyQueueName: ");
      s.append(responseQueueName);
      s.append("\n\tnumRelayRequestSubmitterThreads: ");
      s.append(numRelayRequestSubmitterThreads);
      s.append("\n\tMessages in requestQueue (waiting to be sent): ");
      s.append(requestQueue.size());
      s.append("\n\tMessages in requestHolderMap (waiting to be sent + waiting for response): ");
      s.append(requestHolderMap.size());
      s.append("\n\tqueryCount: ");
      s.append(queryCount.get());
      s.append("\n\ttxnCount: ");
      s.append(txnCount.get());
      s.append("\n\troundtripCount: ");
      s.append(roundtripCount.get());
      s.append("\n\tCircuitBreaker(s): ");
      // Same lock as addCircuitBreaker and getCircuitBreaker, since circuitBreakers is not
      // thread-safe.
      synchronized (this) {
        for (String serviceName : circuitBreakers.keySet()) {
          s.append("\n\t\t");
          s.append(serviceName);
          s.append(" : ");
          s.append(circuitBreakers.get(serviceName).toString());
        }
      }
      s.append("\n}");
    }
    catch (Exception e) {
      s.append(e.toString());
    }
    return s.toString();
  }

  // test helpers to stop the worker threads
  void stopSubmitterThreadsForTesting() {
    // The array exists only after start().
    for( RelayRequestSubmitter r : relayRequestSubmitterThreads) {
      r.interrupt();
    }
  }

  void stopResponseListenerThreadForTesting() {
    responseListener.interrupt();
  }

  /**
   * @deprecated use com.renmevan.relay.client.proxy.RelayProxyFactory.createProxy(...)
   * @param interfaceClass
   * @return
   */
  @Deprecated
  public <I> I createProxy (Class<I> interfaceClass) {
    logger.warn("relayClient.createProxy called.");
    return new RelayProxyFactory(this).createProxy(interfaceClass, interfaceClass);
  }

  /**
   * @deprecated use com.renmevan.relay.client.proxy.RelayProxyFactory.createProxy(...)
   * @param interfaceClass
   * @return
   */
  @Deprecated
  public <I> I createProxy (Class<I> interfaceClass, long timeoutMs) {
    logger.warn("relayClient.createProxy called.");
    return new RelayProxyFactory(this).createProxy(interfaceClass, timeoutMs);
  }

  /**
   * @deprecated use com.renmevan.relay.client.proxy.RelayProxyFactory.createProxy(...)
   * @param interfaceClass
   * @param proxyClass
   * @return
   */
  @Deprecated
  public <I, P> P createProxy (Class<I> interfaceClass, Class<P> proxyClass) {
    logger.warn("relayClient.createProxy called.");
    return new RelayProxyFactory(this).createProxy(interfaceClass, proxyClass);
  }

  /**
   * @deprecated use com.renmevan.relay.client.proxy.RelayProxyFactory.createProxy(...)
   * @param interfaceClass
   * @param proxyClass
   * @param serviceName
   * @param timeoutMs
   * @return
   */
  @Deprecated
  public <I, P> P createProxy (Class<I> interfaceClass, Class<P> proxyClass, String serviceName, long timeoutMs) {
    logger.warn("relayClient.createProxy called.");
    return new RelayProxyFactory(this).createProxy(interfaceClass, proxyClass, serviceName, timeoutMs);
  }

  private Logger logger = LoggerFactory.getLogger(RelayClient.class);
  private ConnectionFactory connectionFactory = null;
  private Connection connection;
  private BlockingQueue<RelayRequestHolder> requestQueue;
  private RelayRequestSubmitter[] relayRequestSubmitterThreads;
  private RelayResponseListener responseListener;
  Map<String, RelayRequestHolder> requestHolderMap;
  private String responseQueueName;
  RelayRequestCleanupThread relayRequestCleanupThread;

  private int numRelayRequestSubmitterThreads=2;

  private AtomicLong queryCount = new AtomicLong();
  private AtomicLong txnCount = new AtomicLong();
  private AtomicLong roundtripCount = new AtomicLong();

  private volatile boolean started = false;

  int consecutiveTimeoutTripCount=10;
  /**
   * 10 * 1000 = 10000 ms.
   */
  int retryIntervalMs=10*1000;
  private String[] mdcFields = {"dye", "sessionid"};
  private Map<String, CircuitBreaker> circuitBreakers = new HashMap<String, CircuitBreaker>();
  private MetricRegistry metricRegistry;
  
}
