/*
 * Records one logged event as an EventType plus a map from EventField to string values, along with
 * an account descriptor, an id and two permission flags. The public constructor creates the map
 * and stamps EVENT_TIME with the current time. The typed addEventField overloads turn dates and
 * ints into strings and then call the string overload. validField checks a field against the
 * fields listed by the event's type.
 */
package com.renmevan.vo.event;

import com.renmevan.vo.logging.EventField;
import com.renmevan.vo.logging.EventType;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class Event {

    private String accountAccessDescriptor;
    private transient int eventId;
    private boolean forProfileUpgradeOnly;
    private boolean hasProfilePermission;
    private EventType eventType;
    private Map<EventField, String> eventFields;

    /**
     * Leaves eventType and eventFields unset; only the public constructor creates the map that the
     * addEventField overloads write into.
     */
    protected Event() {
    }

    public void addEventField(final EventField eventField, final String value) {
        this.eventFields.put(eventField, value);
    }

    public Event(final EventType eventType) {
        this();
        this.eventType = eventType;
        this.eventFields = new HashMap<>();
        // Must come after the map is created, because setDate writes EVENT_TIME into eventFields.
        this.setDate(new Date());
    }

    /**
     * DATE fields are stored as epoch milliseconds in decimal, so a date 1000 ms after the epoch
     * becomes "1000". Any other field prints a warning to standard output and stores
     * Date.toString() instead.
     */
    public void addEventField(final EventField eventField, Date date) {
        if (eventField.getDataType() == EventField.DataType.DATE) {
            this.addEventField(eventField, Long.toString(date.getTime()));
        } else {
            System.out.println("Coding error: Field '" + eventField + "' for eventType '"
                    + this.eventType.name() + "' should be 'DATE'?");
            this.addEventField(eventField, date.toString());
        }
    }

    public void addEventField(final EventField eventField, int i) {
        this.addEventField(eventField, Integer.toString(i));
    }

    public String getAccountAccessDescriptor() {
        return this.accountAccessDescriptor;
    }

    public Map<EventField, String> getEventFields() {
        return this.eventFields;
    }

    public int getEventId() {
        return this.eventId;
    }

    public EventType getEventType() {
        return this.eventType;
    }

    public boolean isForProfileUpgradeOnly() {
        return this.forProfileUpgradeOnly;
    }

    public boolean isHasProfilePermission() {
        return this.hasProfilePermission;
    }

    public void setAccountAccessDescriptor(final String accountAccessDescriptor) {
        this.accountAccessDescriptor = accountAccessDescriptor;
    }

    /**
     * Map put replaces the entry, so each call overwrites the previous EVENT_TIME, including the
     * one set at construction.
     */
    public void setDate(final Date date) {
        this.addEventField(EventField.EVENT_TIME, date);
    }

    public void setEventId(final int eventId) {
        this.eventId = eventId;
    }

    public void setForProfileUpgradeOnly(boolean forProfileUpgradeOnly) {
        this.forProfileUpgradeOnly = forProfileUpgradeOnly;
    }

    public void setHasProfilePermission(boolean hasProfilePermission) {
        this.hasProfilePermission = hasProfilePermission;
    }

    @Override
    public String toString() {
        // Prints the type name followed by the map's own toString of all stored fields.
        return this.eventType.name() + ": " + this.getEventFields();
    }

    /**
     * Scans the event type's field array in order and compares by reference, returning true on the
     * first match and false if none matches or the array is empty.
     */
    public boolean validField(final EventField field) {
        final EventField[] fields = this.eventType.getFields();
        for (final EventField i : fields) {
            if (field == i) {
                return true;
            }
        }
        return false;
    }

}
