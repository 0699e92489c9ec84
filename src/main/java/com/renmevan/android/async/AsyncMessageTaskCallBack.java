/*
 * Receives the four lifecycle events an AsyncMessageTask2 reports: start, progress shown, success
 * and failure.
 */
package com.renmevan.android.async;

public interface AsyncMessageTaskCallBack {
	public abstract void didFinishFailure(AsyncMessageTaskEvent result);

	public abstract void didFinishSuccess(AsyncMessageTaskEvent result);

	public abstract void didShowProgress(AsyncMessageTaskEvent result);

	public abstract void didStart(AsyncMessageTaskEvent result);
}
