/*
 * Describes one remote method call: the target queue and service, the method name, the JSON
 * arguments, and two flags saying whether the call is a transaction and whether a reply is
 * expected. The static factories use three flag combinations: queries are non-transactional round
 * trips, updates without return are transactional fire-and-forget, and updates with return are
 * transactional round trips. Senders fill in the id, enqueue time, client name, MDC data and group
 * id through setters. isExpiredQuery needs enqueueTime to be set before it is called.
 */
package com.renmevan.relay;

import java.util.Date;
import java.util.Map;

public class RequestMessage {

	private String messageId;

	private String serviceName;
	private String methodName;
	private String argumentJson;
	private String argumentsSignature;

	private boolean transaction;
	private boolean roundTrip;

	private String queueName;

	/**
	 * Expiry window that isExpiredQuery adds to enqueueTime; it defaults to 60,000 ms and is not
	 * consulted for transactions.
	 */
	private long waitForMs = defaultWaitForMs; // after this time, if the

												// message is a query it will
												// not be processed by the
												// service
	public final static long defaultWaitForMs = 60 * 1000; // wait up to 60
															// seconds

	private Date enqueueTime;

	private String clientName;

	private Map<String, Object> mdcData;

	private String messageGroupId = null;



	/**
	 * Leaves every field at its default, with waitForMs at defaultWaitForMs and no queue, method
	 * or flags set.
	 */
	public RequestMessage() {

	}

	public static RequestMessage newQuery(String serviceQueueName, String methodName) {
		return new RequestMessage(serviceQueueName, methodName, false, true);

	}

	public static RequestMessage newQuery(String serviceQueueName, String methodName, String args) {
		return new RequestMessage(serviceQueueName, methodName, args, false, true);

	}

	public static RequestMessage newUpdateNoReturn(String serviceQueueName, String methodName) {
		return new RequestMessage(serviceQueueName, methodName, true, false);

	}

	public static RequestMessage newUpdateNoReturn(String serviceQueueName, String methodName, String args) {
		return new RequestMessage(serviceQueueName, methodName, args, true, false);

	}

	public static RequestMessage newUpdateWithReturn(String serviceQueueName, String methodName) {
		return new RequestMessage(serviceQueueName, methodName, true, true);

	}

	public static RequestMessage newUpdateWithReturn(String serviceQueueName, String methodName, String args) {
		return new RequestMessage(serviceQueueName, methodName, args, true, true);

	}

	/**
	 * Uses the queue name as the service name as well, so both getters agree until setQueueName
	 * changes only the queue.
	 */
	public RequestMessage(String queueName, String methodName, boolean transaction, boolean roundtrip) {
		this();

		this.queueName = queueName;
		this.serviceName = queueName;

		this.methodName = methodName;

		this.transaction = transaction;
		this.roundTrip = roundtrip;
	}

	public RequestMessage(String queueName, String methodName, String argumentJson, boolean transaction,
			boolean roundtrip) {
		this();

		this.queueName = queueName;
		this.serviceName = queueName;

		this.methodName = methodName;
		this.argumentJson = argumentJson;
		this.transaction = transaction;
		this.roundTrip = roundtrip;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	public String getMessageId() {
		return this.messageId;
	}

	/**
	 * true if the sender expects a response to this message, false for fire
	 * and forget updates
	 */
	public boolean isRoundTrip() {
		return roundTrip;
	}


	/**
	 * Only non-transactional messages expire. Example: a message enqueued at 1,000,000 ms with the
	 * default 60,000 ms wait counts as expired once the clock passes 1,060,000 ms.
	 */
	public boolean isExpiredQuery() {
		return !isTransaction()
				&& getEnqueueTime().getTime() + getWaitForMs() < System.currentTimeMillis();
	}

	// the number of milliseconds that the enqueuer will wait for a response
	// before giving up on the message
	public void setWaitForMs(long ms) {
		waitForMs = ms;
	}

	public long getWaitForMs() {
		return waitForMs;
	}
	
	public Date getEnqueueTime() {
		return enqueueTime;
	}

	public void setEnqueueTime(Date enqueueTime) {
		this.enqueueTime = enqueueTime;
	}

	
	public void setQueueName(String queueName) {
		this.queueName = queueName;
	}

	public String getQueueName() {
		return this.queueName;
	}

	public String getServiceName() {
		return serviceName;
	}

	public String getMethodName() {
		return methodName;
	}

	public String getArgumentJson() {
		return argumentJson;
	}

	/**
	 * Drops the argument payload but keeps the rest of the call description; getArgumentJson
	 * returns null afterwards.
	 */
	public void clearArgumentJson() {
		this.argumentJson = null;
	}

	public boolean isTransaction() {
		return this.transaction;
	}

	public void setClientName(String clientName) {
		this.clientName = clientName;
	}

	public String getClientName() {
		return this.clientName;
	}

	/**
	 * Returns the stored map itself, so changes the caller makes to it show up in this message.
	 */
	public Map<String, Object> getMdcData() {
		return this.mdcData;
	}

	public void setMdcData(Map<String, Object> mdcData) {
		this.mdcData = mdcData;
	}

	public String getMessageGroupId() {
		return messageGroupId;
	}

	public void setMessageGroupId(String messageGroupId) {
		this.messageGroupId = messageGroupId;
	}



	public String getArgumentsSignature(){
		return argumentsSignature;
	}
	public void setArgumentsSignature(String argumentsSignature) {
		this.argumentsSignature = argumentsSignature;
	}
}
