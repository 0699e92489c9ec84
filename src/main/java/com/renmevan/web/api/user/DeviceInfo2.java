/*
 * Describes one device of a user account for the frontend. The last authorization date is kept
 * both as epoch milliseconds and as a display string. Setting the date fills in both values.
 */
package com.renmevan.web.api.user;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Device details of a user account as presented to the frontend.
 */
public class DeviceInfo2 {


    private String appVersion;
    private String contentVersion;
    private int deviceId;
    private String deviceType;
    private Boolean isActive;
    
    // e.g. MMM d, yyyy
    private String lastAuthorizationDateFormatted;
    /**
     * Last authorization date in milliseconds; see formatLastAuthorizationDate below.
     */
    private Long lastAuthorizationDateMs;

    /**
     * The parameter is only checked for null. The text is built from the stored
     * lastAuthorizationDateMs field, so that field must already be set. The pattern prints the day
     * without a leading zero, for example "5" rather than "05". SimpleDateFormat uses the JVM's
     * default locale and time zone, so the month name and the day can differ between servers.
     */
    private String formatLastAuthorizationDate(Date dateLastAuth) {
        String result = null;
        if (dateLastAuth != null) {
            // A new formatter is made on each call because SimpleDateFormat instances are not
            // thread-safe to share.
            result = new SimpleDateFormat("MMM d, yyyy").format(new Date(this.lastAuthorizationDateMs));
        }
        return result;
    }
    
    public String getAppVersion() {
        return appVersion;
    }

    public String getContentVersion() {
        return contentVersion;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public Long getLastAuthorizationDate() {
        return lastAuthorizationDateMs;
    }

    public String getLastAuthorizationDateFormatted() {
        return lastAuthorizationDateFormatted;
    }
    
    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean isActive) {
        this.isActive = isActive;
    }
    
    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setContentVersion(String contentVersion) {
        this.contentVersion = contentVersion;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setLastAuthorizationDate(Date dateLastAuth) {
        // The milliseconds have to be stored before the formatter runs, because
        // formatLastAuthorizationDate reads this field rather than its argument.
        this.lastAuthorizationDateMs = dateLastAuth.getTime();
        this.setLastAuthorizationDateFormatted(formatLastAuthorizationDate(dateLastAuth));
    }
    
    public void setLastAuthorizationDateFormatted(String lastAuthorizationDateFormatted) {
        this.lastAuthorizationDateFormatted = lastAuthorizationDateFormatted;
    }
}
