/*
 * Defines string keys for the app's content and app freshness states, and announces a chosen key
 * to the app as a broadcast.
 */
package com.renmevan.android;

import android.content.Context;
import android.content.Intent;

public class AppState {
	public static final String BROADCAST_ACTION = "com.renmevan.android.actions.stateDidChange";
	public static final String STATE_EXTRA = "state";

	static final String CONTENT_EXPIRED = "expired_content";
	static final String CONTENT_STALE = "stale_content";

	static final String APP_STALE = "stale_app";
	static final String APP_EXPIRED = "expired_app";
	static final String CURRENT = "current";

	/**
	 * Each call sends a new broadcast whose receivers read the key from STATE_EXTRA; the key is
	 * not checked against the constants.
	 */
	public static void set(Context context, String key) {
		Intent intent = new Intent();
		intent.setAction(AppState.BROADCAST_ACTION);
		intent.putExtra(AppState.STATE_EXTRA, key);
		context.sendBroadcast(intent);
	}
}
