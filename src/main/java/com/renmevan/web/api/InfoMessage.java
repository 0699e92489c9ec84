/*
 * Holds one user-facing message with an optional display window, its type, display options for app
 * banners and operating-system notifications, and per-account tracking state. The constructors fix
 * the window, the type and the bundle, and the setters fill in the remaining display options
 * afterwards. isActiveNow checks the window against the clock, and compareTo orders messages by
 * start date and then by sort order, so sorted lists put undated messages first.
 * markMessageAsTracked is the only method that sets the account id and the tracked flag, and it
 * sets both together.
 */
package com.renmevan.web.api;

import com.renmevan.vo.AppType;

import java.io.Serializable;

/**
 * Information message to be displayed to users.
 * All date values are given in milliseconds since 1 January 1970 (unix epoch).
 */
public class InfoMessage implements Serializable, Comparable<InfoMessage> {

    /** Dates of -1 are non-specific (no start or end date, respectively). */
    private static final long NON_SPECIFIC_DATE = -1;

    /**
     * Describes the kinds of messages that may be displayed to end users.
     */
    public enum InfoMessageType {
    	/**
    	 * The two OFFLINE_USAGE_ constants, OTHER and LOCAL_PROMOTIONAL_MESSAGES answer false to
    	 * every predicate below, so callers can only single them out by comparing against the
    	 * constant itself.
    	 */
    	EXPIRED,
    	USER_ACCOUNT_EXPIRED,
    	OFFLINE_USAGE_EXPIRED,
    	EXPIRES_TODAY,
    	USER_ACCOUNT_EXPIRES_TODAY,
    	EXPIRING,
    	USER_ACCOUNT_EXPIRING,
    	OFFLINE_USAGE_EXPIRING,
    	OTHER,
    	LOCAL_PROMOTIONAL_MESSAGES;
    	
    	public boolean isExpired() {
    		return this == EXPIRED || this == USER_ACCOUNT_EXPIRED;
    	}
    	public boolean isExpiresToday() {
    		return this == EXPIRES_TODAY || this == USER_ACCOUNT_EXPIRES_TODAY ;
    	}
    	public boolean isExpiring() {
    		return this == EXPIRING || this == USER_ACCOUNT_EXPIRING;
    	}
    	/**
    	 * isLicenseExpireMessage covers the three plain constants and isUserAccountExpireMessage
    	 * the three USER_ACCOUNT_ ones, while isExpired, isExpiresToday and isExpiring each span
    	 * one constant from each family; for example USER_ACCOUNT_EXPIRING is both isExpiring and
    	 * isUserAccountExpireMessage.
    	 */
    	public boolean isLicenseExpireMessage() {
    		return this == EXPIRED || this == EXPIRING || this == EXPIRES_TODAY;
    	}
    	public boolean isUserAccountExpireMessage() {
    		return this == USER_ACCOUNT_EXPIRED || this == USER_ACCOUNT_EXPIRING || this == USER_ACCOUNT_EXPIRES_TODAY;
    	}
    }

	private String actionUrl;
	private String actionUrlMimeType;
	private long appBannerDurationMs;
	private AppType appType;
    private boolean dismissable;
	private long endDate;
	private String message;
	private MessageBundle messageBundle;
	private Integer messageId;
	private String minAppVersion;
	private long osNotificationCoolOffPeriodMs;
	private boolean showAppBanner;
	private boolean showOsNotifications;
	private long startDate;
	private int sortOrder;

	private InfoMessageType type;
	/**
	 * Marked transient, so Java serialization skips it and a deserialized copy reads false, even
	 * though userAccountId, which is not transient, is restored.
	 */
	private transient boolean trackedMessage = false;
	private Integer userAccountId;

	/**
	 * Only a non-null bundle sets message, taken from its short message, and stores the bundle
	 * itself; with a null bundle both stay null until setMessage or setMessageBundle is called.
	 * The dates are stored as given, so any negative value acts as an open end in isActiveNow.
	 */
	public InfoMessage(AppType appType, long startDate, long endDate, 
	        MessageBundle messageBundle, InfoMessageType type) {
		super();
		this.appType = appType;
		this.startDate = startDate;
		this.endDate = endDate;
		this.type = type;
		if (messageBundle != null) {
			this.message = messageBundle.getShortMessage();
			this.messageBundle = messageBundle;
		}
	}

	/**
	 * A message with no specific time range for display.
	 * 
	 * @param appType
	 * @param messageBundle
	 * @param type
	 */
	public InfoMessage(AppType appType, MessageBundle messageBundle, InfoMessageType type) {
		this(appType, NON_SPECIFIC_DATE, NON_SPECIFIC_DATE, messageBundle, type);
	}

	@Override
	public int compareTo(InfoMessage o) {
		// Orders by start date ascending, then by sortOrder ascending, and returns 0 only when
		// both are equal. Undated messages carry -1, so they sort ahead of any dated one: start
		// dates -1 and 1000 give -1 for the undated message.
		if (this.getStartDate() <= o.getStartDate()) {
			if (this.getStartDate() < o.getStartDate()) {
				return -1;
			}
			// With equal start dates, messages will be sorted by the sort order
			// attribute
			
			if (this.getSortOrder() <= o.getSortOrder()) {
				return getSortOrder() < o.getSortOrder() ? -1 : 0;
			}
		}
		return 1;
	}
	
	public String getActionUrl() {
		return actionUrl;
	}

	public String getActionUrlMimeType() {
		return actionUrlMimeType;
	}

	public long getAppBannerDurationMs() {
		return appBannerDurationMs;
	}

	public AppType getAppType() {
		return appType;
	}
	
	public long getEndDate() {
		return endDate;
	}
	
	public String getMessage() {
		return message;
	}

	public MessageBundle getMessageBundle() {
		return messageBundle;
	}

	public Integer getMessageId() {
		return messageId;
	}

	public String getMinAppVersion() {
		return minAppVersion;
	}

	public long getOsNotificationCoolOffPeriodMs() {
		return osNotificationCoolOffPeriodMs;
	}

	public int getSortOrder(){
		return this.sortOrder;
	}

	public long getStartDate() {
		return startDate;
	}
	
	public InfoMessageType getType() {
		return type;
	}
	
	public Integer getUserAccountId() {
		return userAccountId;
	}
	
	/**
	 * Both bounds are inclusive, and a negative date disables its bound. Example: startDate -1,
	 * endDate 5000 and the clock at 5000 give true; at 5001 the result is false.
	 */
	public boolean isActiveNow() {
		long nowMillis = System.currentTimeMillis();
		return (startDate < 0 || nowMillis >= startDate) &&
			   (endDate < 0 || nowMillis <= endDate);
	}

	public boolean isDismissable() {
		return dismissable;
	}

	public boolean isShowAppBanner() {
		return showAppBanner;
	}

	public boolean isShowOsNotifications() {
		return showOsNotifications;
	}
	
	/**
	 * Indicate whether this message has been tracked for a particular user account.
	 */
	public boolean isTrackedMessage() {
		return trackedMessage;
	}
	
	/**
	 * Indicate that this message has been tracked for the specified user account.
	 * 
	 * @param userAcctId
	 */
	public void markMessageAsTracked(Integer userAcctId) {
		this.userAccountId = userAcctId;
		this.trackedMessage = true;
	}

	public void setActionUrl(String actionUrl) {
		this.actionUrl = actionUrl;
	}

	public void setActionUrlMimeType(String actionUrlMimeType) {
		this.actionUrlMimeType = actionUrlMimeType;
	}

	public void setAppBannerDurationMs(long appBannerDurationMs) {
		this.appBannerDurationMs = appBannerDurationMs;
	}

	public void setAppType(AppType appType) {
		this.appType = appType;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setMessageBundle(MessageBundle messageBundle) {
		this.messageBundle = messageBundle;
	}

	public void setMessageId(Integer messageId) {
		this.messageId = messageId;
	}

	public void setOsNotificationCoolOffPeriodMs(long osNotificationCoolOffPeriodMs) {
		this.osNotificationCoolOffPeriodMs = osNotificationCoolOffPeriodMs;
	}

	public void setShowAppBanner(boolean showAppBanner) {
		this.showAppBanner = showAppBanner;
	}

	public void setShowOsNotifications(boolean showOsNotifications) {
		this.showOsNotifications = showOsNotifications;
	}
	
	@Override
	public String toString() {
		// messageBundle and userAccountId are appended only when non-null, so their absence from
		// the output means the field is null.
		StringBuilder stringBuilder = new StringBuilder("InfoMessage ["
				+ "startDate=" + startDate + ", endDate=" + endDate + ", message="
				+ message + ", appType=" + appType + ", type=" + type);
		
		if (messageBundle != null) {
			stringBuilder.append(", messageBundle = " + messageBundle.toString());
		}
		if (userAccountId != null) {
			stringBuilder.append(", userAccountId = " + userAccountId.toString());
		}
		stringBuilder.append("]");
		
		return stringBuilder.toString();
	}

}
