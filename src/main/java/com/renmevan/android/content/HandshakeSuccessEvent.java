/*
 * Event with no data; receivers can tell it apart only by its class.
 */
package com.renmevan.android.content;

public class HandshakeSuccessEvent {

    public HandshakeSuccessEvent() {
        // Empty
    }
}
