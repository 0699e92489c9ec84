/*
 * Pairs one share recipient with a guid string. The no-argument constructor leaves both fields
 * null for the setters to fill.
 */
package com.renmevan.microservice.content.share.model;

public class ContentShareOfRecipient {

    String recipient;
    String guid;

    public ContentShareOfRecipient() {
    }

    public ContentShareOfRecipient(String recipient, String guid) {
        this.recipient = recipient;
        this.guid = guid;
    }

    public String getGuid() {
        return guid;
    }

    public String getRecipient() {
        return recipient;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public void setRecipient(String recipient) {
        this.recipient = recipient;
    }

    @Override
    public String toString() {
        return "ContentShareOfRecipient [recipient=" + recipient + ", guid=" + guid + "]";
    }

}
