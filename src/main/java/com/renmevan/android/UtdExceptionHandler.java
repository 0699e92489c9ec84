package com.renmevan.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.renmevan.android.client.UtdClientAndroid;
import com.renmevan.android.login.NewLoginActivity;
import com.renmevan.android.provider.UtdClientAndroidProvider;
import com.renmevan.android.settings.AccountSettingsActivity;
import com.renmevan.android.sync.DownloadOptionsActivity;
import com.renmevan.tools.StringTool;
import com.renmevan.vo.LanguageCode;
import com.renmevan.web.api.LocalAppAction;
import com.renmevan.web.api.LocalAppActionTranslated;
import com.renmevan.web.api.MessageBundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns a MessageBundle (an error or notice from the client or the server) into an alert dialog:
 * its title and message, and one button per action of the bundle (at most three). A button
 * closes the dialog and then does what its action names: SYNC_NOW opens the offline content
 * screen, LOGIN the sign-in screen, UPDATE_NOW the app's download page, RENEW_NOW and
 * SUBSCRIBE_NOW the account screen. The other actions (OK, CLOSE, ... LATER) only close it.
 */
public class UtdExceptionHandler {

	private static final String TAG = UtdExceptionHandler.class.getSimpleName();

	private static final int[] BUTTON_SLOTS = { AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE,
			AlertDialog.BUTTON_NEUTRAL };

	private final Context context;

	public UtdExceptionHandler(Context context) {
		this.context = context;
	}

	public Dialog getDialog(MessageBundle messageBundle) {
		AlertDialog dialog = (new AlertDialog.Builder(context)).create();
		String title = null;
		String message = null;
		List<LocalAppActionTranslated> actions = new ArrayList<>();
		if (messageBundle != null) {
			title = messageBundle.getTitle();
			message = messageBundle.getMessage();
			if (StringTool.isEmpty(message)) {
				message = messageBundle.getShortMessage();
			}
			actions = getActions(messageBundle);
		}
		if (StringTool.isEmpty(message)) {
			message = context.getString(R.string.unknown_error_occured);
		}
		dialog.setTitle(title);
		dialog.setMessage(message);
		dialog.setCancelable(false);

		if (actions.isEmpty()) {
			dialog.setButton(AlertDialog.BUTTON_NEUTRAL, context.getString(R.string.ok),
					(d, which) -> d.dismiss());
		} else {
			for (int i = 0; i < actions.size() && i < BUTTON_SLOTS.length; i++) {
				final LocalAppAction action = actions.get(i).getAction();
				dialog.setButton(BUTTON_SLOTS[i], actions.get(i).getLabel(), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						try {
							d.dismiss();
						} catch (IllegalArgumentException e) {
							// already gone
						}
						performAction(action);
					}
				});
			}
		}

		if (dialog.getWindow() != null) {
			dialog.getWindow().getAttributes().windowAnimations = R.style.AlertDialogAnimationSlide;
		}
		return dialog;
	}

	/**
	 * Translated actions carry their own labels; plain actions use their English label.
	 */
	private List<LocalAppActionTranslated> getActions(MessageBundle messageBundle) {
		List<LocalAppActionTranslated> result = new ArrayList<>();
		if (messageBundle.getTranslatedActions() != null && !messageBundle.getTranslatedActions().isEmpty()) {
			for (LocalAppActionTranslated translated : messageBundle.getTranslatedActions()) {
				if (translated != null && translated.getAction() != null) {
					String label = StringTool.isEmpty(translated.getLabel()) ? labelOf(translated.getAction()) : translated.getLabel();
					result.add(new LocalAppActionTranslated(translated.getAction(), label));
				}
			}
		} else if (messageBundle.getActions() != null) {
			for (LocalAppAction action : messageBundle.getActions()) {
				if (action != null) {
					result.add(new LocalAppActionTranslated(action, labelOf(action)));
				}
			}
		}
		return result;
	}

	private static String labelOf(LocalAppAction action) {
		String label = action.getTranslatedLabels() == null ? null : action.getTranslatedLabels().get(LanguageCode.EN);
		return StringTool.isEmpty(label) ? action.name() : label;
	}

	private void performAction(LocalAppAction action) {
		Intent intent = null;
		switch (action) {
			case SYNC_NOW:
				intent = new Intent(context, DownloadOptionsActivity.class);
				break;
			case LOGIN:
				intent = new Intent(context, NewLoginActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				break;
			case UPDATE_NOW:
				UtdClientAndroid client = UtdClientAndroidProvider.getInstance();
				if (client != null) {
					intent = new Intent(Intent.ACTION_VIEW, Uri.parse(client.getApplicationDownloadUrl()));
				}
				break;
			case RENEW_NOW:
			case SUBSCRIBE_NOW:
				intent = new Intent(context, AccountSettingsActivity.class);
				break;
			default:
				break;
		}
		if (intent == null) {
			return;
		}
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Log.e(TAG, "No activity for action " + action, e);
		}
	}
}
