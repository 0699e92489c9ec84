package com.renmevan.android.home;

import android.app.Activity;

import com.renmevan.android.R;
import com.renmevan.android.async.AsyncMessageTask2;
import com.renmevan.android.async.AsyncStateEnum;

/**
 * Runs the client's minimal sync in the background and sends its progress messages to this task's
 * message processor.
 */
public class AsyncTaskMinimalSync extends AsyncMessageTask2<Void, MinimalSyncSuccessEvent> {

	private final Activity act;

	public AsyncTaskMinimalSync(Activity act) {
		super(act, R.string.initializing);
		this.act = act;
		// we don't want the timer for this
		setTimerInterval(0); 
		onProgressUpdate(new String[0]);
	}

	@Override
	protected MinimalSyncSuccessEvent exec(Void... params) {
		
		utdClient.doMinimalSyncIfNecessary(new MinimalSyncProgressListener2(act, getMessageProcessor()));
		
		// No result object is built, so onSuccess always receives null.
		return null;
	}

	@Override
	protected void onSuccess(MinimalSyncSuccessEvent result) {
		super.onSuccess(result);
	}

	/**
	 * Without any content present, reports a retryable minimal sync failure instead of the error itself.
	 */
	@Override
	protected void onError(Throwable e) {
		if(!utdClient.isContentPresent())
			super.onError(new MinimalSyncFailureRetryEvent(act, AsyncStateEnum.ERROR));
		else
			super.onError(e);
	}
}
