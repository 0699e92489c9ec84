/*
 * Optional diagnostic data attached to an event: a sequence number and a WebFarm value, with a
 * no-argument constructor and setters for bean-style filling. AbstractEvent prints it only when
 * one is attached.
 */
package com.renmevan.microservice.profile.model.event;

import com.renmevan.microservice.profile.model.state.WebFarm;

public class EventDebug {

    /**
     * Stays 0 when built with the no-argument constructor and never set.
     */
    private long    sequenceNumber;
    private WebFarm webFarm;


    public EventDebug() {
        super();
    }


    public EventDebug(long sequenceNumber, WebFarm webFarm) {
        super();
        this.sequenceNumber = sequenceNumber;
        this.webFarm = webFarm;
    }


    public long getSequenceNumber() {
        return this.sequenceNumber;
    }


    public WebFarm getWebFarm() {
        return this.webFarm;
    }


    public void setSequenceNumber(long sequenceNumber) {
        this.sequenceNumber = sequenceNumber;
    }


    public void setWebFarm(WebFarm webFarm) {
        this.webFarm = webFarm;
    }


    @Override
    public String toString() {
        return "EventDebug [seqNum=" + this.sequenceNumber + ", webFarm=" + this.webFarm + "]";
    }

}
