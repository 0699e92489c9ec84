/*
 * Records one farm's sync position for a utdId and event type: the highest sequence number seen
 * plus ranges of missing ones as Gap objects. The constructors copy the gap list into a new
 * ArrayList, while the setter stores the given collection itself. toString renders the gaps
 * through formatMissingSequenceNumbers, which calls appendGap per range, and appendGap calls
 * appendExpiration.
 */
package com.renmevan.microservice.profile.model.state;

import java.util.ArrayList;
import java.util.Collection;

public class UserWebFarmEventTypeSyncState {

    public static final long MILLIS_PER_MINUTE = 60000;

    private String utdId;
    private WebFarm webFarm;
    private EventType eventType;
    // the highest event sequence number
    private long maxSequenceNumber;
    // this is a list of ranges of missing event sequence numbers
    private Collection<Gap> missingSequenceNumbers;

    /**
     * Leaves the gap list null; getMissingSequenceNumbers replaces it with an empty list on first
     * call.
     */
    public UserWebFarmEventTypeSyncState() {

    }

    public UserWebFarmEventTypeSyncState(String utdId, WebFarm webFarm, EventType eventType, long maxSequenceNumber, Collection<Gap> missingSequenceNumbers) {
        this.utdId = utdId;
        this.webFarm = webFarm;
        this.eventType = eventType;
        this.maxSequenceNumber = maxSequenceNumber;
        this.missingSequenceNumbers = new ArrayList(missingSequenceNumbers);
    }

    /**
     * Goes through the main constructor: a new gap list, but the same Gap objects.
     */
    public UserWebFarmEventTypeSyncState(UserWebFarmEventTypeSyncState userWebFarmEventTypeSyncState) {
        this(userWebFarmEventTypeSyncState.getUtdId(), userWebFarmEventTypeSyncState.getWebFarm(), userWebFarmEventTypeSyncState.getEventType(), userWebFarmEventTypeSyncState.getMaxSequenceNumber(),
            userWebFarmEventTypeSyncState.getMissingSequenceNumbers());
    }

    private void appendExpiration(long expiration, long lastExpiration, StringBuilder sb) {

        // lastExpiration starts at 0, so the first gap shows its expiration; later gaps show
        // theirs only when it differs from the previous gap's.
        if (lastExpiration != expiration) {

            // Minutes left, measured now, fractional and negative once passed: an expiration two
            // minutes ahead prints about 2.0.
            double minutes = (expiration - System.currentTimeMillis()) / (double) MILLIS_PER_MINUTE;
            sb.append("(");
            sb.append(minutes);
            sb.append(")");
        }
    }

    private long appendGap(Gap gap, long lastExpiration, StringBuilder sb) {

        long from = gap.getFrom();
        long to = gap.getTo();
        long expiration = gap.getExpiration();

        sb.append(from);
        if (from != to) {
            sb.append("-");
            sb.append(to);
        }

        appendExpiration(expiration, lastExpiration, sb);
        sb.append(".");

        return expiration;
    }

    private String formatMissingSequenceNumbers() {

        if (this.missingSequenceNumbers == null) {
            return null;
        }

        if (this.missingSequenceNumbers.isEmpty()) {
            // An empty collection prints through its own toString, [] for an ArrayList.
            return this.missingSequenceNumbers.toString();
        }

        StringBuilder sb = new StringBuilder();

        sb.append("(expirations in minutes) ");

        long lastExpiration = 0;

        // Gaps 3-5 and 8 sharing an expiration about two minutes ahead render as 3-5(about
        // 2.0).8., the shared expiration shown once.
        for (Gap gap : missingSequenceNumbers) {

            lastExpiration = appendGap(gap, lastExpiration, sb);
        }

        return sb.toString();
    }

    public EventType getEventType() {
        return eventType;
    }

    public long getMaxSequenceNumber() {
        return maxSequenceNumber;
    }

    public Collection<Gap> getMissingSequenceNumbers() {

        if (missingSequenceNumbers == null) {
            missingSequenceNumbers = new ArrayList();
        }

        return missingSequenceNumbers;
    }

    public String getUtdId() {
        return utdId;
    }

    public WebFarm getWebFarm() {
        return webFarm;
    }

    public void setMaxSequenceNumber(long maxSequenceNumber) {
        this.maxSequenceNumber = maxSequenceNumber;
    }

    public void setMissingSequenceNumbers(Collection<Gap> missingSequenceNumbers) {
        this.missingSequenceNumbers = missingSequenceNumbers;
    }

    @Override
    public String toString() {

        // Reads the field directly, so a null gap list prints as null instead of being replaced.
        String missingSequenceNumbersAsString = formatMissingSequenceNumbers();

        return "UserWebFarmEventTypeSyncState [utdId=" + utdId + ", webFarm=" + webFarm + ", eventType=" + eventType + ", maxSequenceNumber=" + maxSequenceNumber + ", missingSequenceNumbers="
            + missingSequenceNumbersAsString + "]";
    }

}
