package com.renmevan.android.home;

/**
 * Result type of a minimal sync.
 */
public class MinimalSyncSuccessEvent {
}
