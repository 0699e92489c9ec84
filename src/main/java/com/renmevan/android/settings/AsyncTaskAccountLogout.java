/*
 * Detaches this device from the account through the client in the background, showing the
 * logging-out message meanwhile.
 */
package com.renmevan.android.settings;

import android.content.Context;

import com.renmevan.android.R;
import com.renmevan.android.async.AsyncMessageTask2;

public class AsyncTaskAccountLogout extends AsyncMessageTask2<Void, Void>
{
	@Override
	protected Void exec(Void... arg0)
	{
		utdClient.detachDevice();
		return null;
	}

	@Override
	protected void onSuccess(Void result)
	{
		super.onSuccess(result);
	}

	public AsyncTaskAccountLogout(Context context)
	{
		super(context, R.string.logging_out);
	}
}
