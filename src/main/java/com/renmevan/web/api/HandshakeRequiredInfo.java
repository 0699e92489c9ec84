package com.renmevan.web.api;

import com.renmevan.web.api.content.ContentVersion;

/**
 * Holds the client and server content versions; a handshake is required when
 * the client content version is older than the server content version.
 */
public class HandshakeRequiredInfo {
    private boolean handshakeRequired = false;
    private ContentVersion clientContentVersion;
    private ContentVersion serverContentVersion;

    public HandshakeRequiredInfo(ContentVersion clientContentVersion, ContentVersion serverContentVersion) {
        this.clientContentVersion = clientContentVersion;
        this.serverContentVersion = serverContentVersion;
        // Decided once here: only a client version strictly older than the server's sets the flag.
        // Equal versions and a null client version leave it false.
        if ( clientContentVersion != null && clientContentVersion.compareTo(serverContentVersion) < 0 ) {
            handshakeRequired = true;
        }
    }

    public ContentVersion getClientContentVersion() {
        return this.clientContentVersion;
    }

    public ContentVersion getServerContentVersion() {
        return this.serverContentVersion;
    }

    public boolean isHandshakeRequired() {
        return this.handshakeRequired;
    }
}
