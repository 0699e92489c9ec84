package com.renmevan.android.home;

import android.app.Activity;

import com.renmevan.android.async.AsyncMessageProcessor2;

/**
 * Progress of a sync (e.g. a search language pack or a content reset) shown through the task's
 * message processor: the same as the minimal sync's listener.
 */
public class SyncProgressListener extends MinimalSyncProgressListener2 {

	public SyncProgressListener(Activity act, AsyncMessageProcessor2 messageProcessor) {
		super(act, messageProcessor);
	}
}
