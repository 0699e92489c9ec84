/*
 * Turns minimal sync progress messages into UPDATE_PROGRESS events for an AsyncMessageProcessor2.
 * setProgress can be called from any thread. It posts the work to the activity's UI thread, so the
 * processor receives each event there, with an empty title and the message as its text. The type
 * argument is not used.
 */
package com.renmevan.android.home;

import android.app.Activity;

import com.renmevan.android.async.AsyncMessageProcessor2;
import com.renmevan.android.async.AsyncMessageTaskEvent;
import com.renmevan.android.async.AsyncStateEnum;
import com.renmevan.app.client.tools.AbstractProgressListener;

public class MinimalSyncProgressListener2  extends AbstractProgressListener{

	private final Activity act;
	AsyncMessageProcessor2 messageProcessor;
	
	public MinimalSyncProgressListener2(Activity act, AsyncMessageProcessor2 messageProcessor) {
		super();
		this.act = act;
		this.messageProcessor = messageProcessor;
	}

	@Override
	public void setProgress(int type, final String messageFinal) {
		act.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AsyncMessageTaskEvent event = new AsyncMessageTaskEvent(act, AsyncStateEnum.UPDATE_PROGRESS , "",  messageFinal);
				messageProcessor.receiveAsyncMessageEvent(event);
			}
		});
		
	}

}
