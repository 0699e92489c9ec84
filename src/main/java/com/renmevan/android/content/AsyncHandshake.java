/*
 * Runs the client handshake as a message task. Success yields an empty HandshakeSuccessEvent. A
 * failure is wrapped in a HandshakeFailureEvent holding the activity and ERROR state, and that
 * event goes to the base error handling instead of the raw throwable.
 */
package com.renmevan.android.content;

import android.app.Activity;

import com.renmevan.android.R;
import com.renmevan.android.async.AsyncMessageTask2;
import com.renmevan.android.async.AsyncMessageTaskEvent;
import com.renmevan.android.async.AsyncStateEnum;
import com.renmevan.android.client.UtdClientAndroid;

public class AsyncHandshake extends AsyncMessageTask2<Void, HandshakeSuccessEvent> {

	private final UtdClientAndroid client;
	private final Activity act;

	@Override
	protected HandshakeSuccessEvent exec(Void... voids) {

		client.performHandshake();

		return new HandshakeSuccessEvent();
	}

	@Override
	protected void onSuccess(HandshakeSuccessEvent success) {
		super.onSuccess(success);
	}

	public AsyncHandshake(Activity activity, UtdClientAndroid client) {
		super(activity, R.string.initializing);

		this.act = activity;
		this.client = client;
		setTimerInterval(0);
		onProgressUpdate();
	}

	@Override
	protected void onError(java.lang.Throwable th) {
		// The original throwable travels inside the event through setError, so handlers still see
		// the cause.
		AsyncMessageTaskEvent errorEvent = new HandshakeFailureEvent(act, AsyncStateEnum.ERROR);

		errorEvent.setError(th);
		super.onError(errorEvent);

	}
}
