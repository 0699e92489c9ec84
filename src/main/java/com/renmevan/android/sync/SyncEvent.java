/*
 * Carries one sync event: its type, an optional message set only by the two-argument constructor,
 * and a progress value that starts at 0 and changes only through setProgress.
 */
package com.renmevan.android.sync;

public class SyncEvent {
    private SyncEventTypes type;
    private String message;
    private int progress = 0;

    public SyncEvent(SyncEventTypes type) {
        this.type = type;
    }

    public SyncEvent(SyncEventTypes type, String whatever) {
        this.type = type;
        this.message = whatever;
    }

    public String getMessage() {
        return message;
    }

    public int getProgress() {
        return progress;
    }

    public SyncEventTypes getType() {
        return type;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
