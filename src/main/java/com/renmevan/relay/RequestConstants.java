package com.renmevan.relay;

public class RequestConstants {

	// the field used to store the client name in the JMS message header
	public static final String CLIENT_NAME_JMS_PROPERTY = "clientName";
	public static final String MESSAGE_SEND_TIME = "msgSendTime";
	public static final String GROUP_ID_PROPERTY = "JMSXGroupID";
	/**
	 * Ten seconds. This differs from RequestMessage's sixty-second default wait.
	 */
	public static final long defaultTimeoutMs = 10000; // 10 seconds
	
}
