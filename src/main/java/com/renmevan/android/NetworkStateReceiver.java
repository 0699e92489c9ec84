/*
 * Handles each received broadcast by asking the shared client to recalculate network state,
 * ignoring the intent's contents, and only logs when no client exists yet.
 */
package com.renmevan.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.renmevan.android.client.UtdClientAndroid;
import com.renmevan.android.provider.UtdClientAndroidProvider;

public class NetworkStateReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		UtdClientAndroid utdClient = UtdClientAndroidProvider.getInstance();
		if (utdClient != null) {
			utdClient.calcNetworkState();
		} else {
			Log.i(this.getClass().getName(),"Oddity: UtdClient.getInstance() is null!");
		}
	}

}
