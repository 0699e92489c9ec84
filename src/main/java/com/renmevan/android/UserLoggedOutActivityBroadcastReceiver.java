package com.renmevan.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.renmevan.android.login.NewLoginActivity;
import com.renmevan.android.tools.DialogFactory;
import com.renmevan.app.client.MessageBundleLocal;
import com.renmevan.tools.JsonTool;
import com.renmevan.tools.StringTool;
import com.renmevan.web.api.LocalAppMessage;
import com.renmevan.web.api.MessageBundle;

/**
 * This is a common Broadcast receiver for all logged out "Activities"
 * (UserLoggedOutActivity) to use. It can only exist if it is used in
 * register/unregister-ed pair.
 */
public class UserLoggedOutActivityBroadcastReceiver extends BroadcastReceiver {

	public static final String BROADCAST_ACTION_USER_LOGGED_OUT_ACTIVITY = "com.renmevan.android.actions.userLoggedOut";

	private Activity ownerActivity;
	/**
	 * Set once and never reset, so this receiver reacts to at most one logged-out broadcast for as
	 * long as it exists.
	 */
	private boolean handled;

	public UserLoggedOutActivityBroadcastReceiver(Activity ownerActivity) {
		this.ownerActivity = ownerActivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!BROADCAST_ACTION_USER_LOGGED_OUT_ACTIVITY.equals(intent
				.getAction())) {
			return;
		}
		// Login and Launch Activities ignore the logged out broadcast
		if (ownerActivity instanceof NewLoginActivity || (ownerActivity instanceof LaunchActivity)) {
			return;
		}

		if (handled) {
			// This receiver has already handled a logged out broadcast
			return;
		}
		// Marked before the bundle is read, so a broadcast with no bundle still uses up the single
		// handling.
		handled = true;

		String jsonMessageBundle = intent
				.getStringExtra("messageBundle");
		if (StringTool.isEmpty(jsonMessageBundle)) {
			// No MessageBundle from the logged out intent
			return;
		}

		MessageBundle messageBundle = (MessageBundleLocal) JsonTool.fromJson(jsonMessageBundle,
				MessageBundleLocal.class);
		// ACTIVATION_REQUIRED goes back to login with CLEAR_TOP. Every other status is shown as a
		// dialog over the owner activity.
		if (LocalAppMessage.ACTIVATION_REQUIRED.name().equals(
				messageBundle.getUtdStatus())) {
			Intent loginIntent = new Intent(context, NewLoginActivity.class);
			loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			ownerActivity.startActivity(loginIntent);
		} else {
			UtdExceptionHandler handler = new UtdExceptionHandler(ownerActivity);
			Dialog dialog = handler.getDialog(messageBundle);
			DialogFactory.showDialog(ownerActivity, dialog);
		}
	}
}
