package com.renmevan.android;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.renmevan.android.async.AsyncMessageProcessor2;
import com.renmevan.android.client.UtdClientAndroid;
import com.renmevan.android.provider.UtdClientAndroidProvider;

/**
 * Base fragment. When attached it gets the shared client, keeps the context, and takes the
 * message processor of a hosting UtdActivityBase (a subclass may set its own).
 */
public abstract class UtdFragmentBase extends Fragment {

	public UtdClientAndroid utdClient;

	protected Context context;

	private AsyncMessageProcessor2 messageProcessor;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.context = context;
		if (utdClient == null) {
			UtdClientAndroidProvider.setApplication(requireActivity().getApplication());
			utdClient = UtdClientAndroidProvider.getInstance();
		}
		if (messageProcessor == null && context instanceof UtdActivityBase) {
			messageProcessor = ((UtdActivityBase) context).getMessageProcessor();
		}
	}

	public AsyncMessageProcessor2 getMessageProcessor() {
		return messageProcessor;
	}

	public void setMessageProcessor(AsyncMessageProcessor2 messageProcessor) {
		this.messageProcessor = messageProcessor;
	}
}
