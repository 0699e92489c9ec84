package com.renmevan.web.api.user;

/**
 * Data container for a user token
 * 
 *
 */
public class UserToken {
    /**
     * UTD Id of the user
     */
    private int utdId;
    /**
     * Timestamp of the token
     */
    private long timestamp;
    
    /**
     * Both values are fixed at construction. This class does not define the timestamp's units.
     */
    public UserToken(int utdId, long timeStamp) {
        this.utdId = utdId;
        this.timestamp = timeStamp;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getUtdId() {
        return utdId;
    }
}
