/*
 * Kinds of event a manual sync reports: start, pause, stop, completion and progress.
 */
package com.renmevan.android.sync;

public enum SyncEventTypes {

    MANUAL_SYNC_START,

    MANUAL_SYNC_PAUSE,

    MANUAL_SYNC_STOP,

    MANUAL_COMPLETE,

    MANUAL_PROGRESS

}
