/*
 * Turns the state events of background tasks into dialogs for one activity: a progress dialog that
 * is shown, retitled and later dismissed, and an error dialog built from the failure. Events whose
 * context is a different object are dropped. AsyncMessageTask2 copies its hideProgress flag in
 * through its setters before events arrive, and the owner calls unregister to dismiss any progress
 * dialog still open.
 */
package com.renmevan.android.async;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.util.Log;

import com.renmevan.android.UtdApplication;
import com.renmevan.android.UtdExceptionHandler;
import com.renmevan.android.client.UtdClientAndroid;
import com.renmevan.android.login.NewLoginActivity;
import com.renmevan.android.tools.DialogFactory;
import com.renmevan.app.client.exceptions.UtdRedirectException;
import com.renmevan.web.api.MessageBundle;

/**
 * @implSpec Processes async task events for an activity: shows, updates and
 * dismisses the progress dialog and shows error dialogs.
 */
public class AsyncMessageProcessor2 {

	private static final String TAG = AsyncMessageProcessor2.class.getSimpleName();

	private ProgressDialog progressDialog;
	/**
	 * Starts true, so no progress dialog is shown until a task copies its own flag in through
	 * setMessageProcessor or setHideProgress.
	 */
	public boolean hideProgress = true;
	/**
	 * When true, dismissing the error dialog triggers the activity's back press; set through
	 * setBackPressAfterError.
	 */
	private boolean bBackPressAfterError = false;
	private final Activity activity;

	public AsyncMessageProcessor2(Activity activity_) {
		this.activity = activity_;
	}

	private UtdClientAndroid getClient() {
		return ((UtdApplication) activity.getApplication()).getClient();
	}

	/**
	 * @implSpec Receives the events of an async task. Only events whose context
	 * is this processor's activity are handled.
	 *
	 * @param event the async task event
	 */
	public void receiveAsyncMessageEvent(AsyncMessageTaskEvent event) {

		Log.d(TAG, "Otto Bus, message received:" + event.getState().toString());

		// Ownership is reference identity between the event's context and this activity, so a task
		// built with another context, even one of the same class, is ignored.
		if (!event.isOwnerOfAsync(activity) == true) {
			// This instance doesn't own the AsyncTask, so just ignore it
			Log.d(TAG, "Otto Bus, not owner message skipped");
			return;
		}

		switch (event.getState()) {
		case STARTED:
			Log.d(TAG, "Otto Bus, started for:" + activity.toString());

			break;

		case SHOW_PROGRESS:
			if (!hideProgress) {
				Log.d(TAG, "Otto Bus, show progress for:" + activity.toString());
				if (!activity.isFinishing()) {
					try {

						// The new dialog replaces any earlier reference; an
						// IllegalArgumentException raised while showing it is caught and dropped.
						progressDialog = ProgressDialog.show(activity,
								event.getTitle(), event.getText());

						DialogFactory.showDialog(activity, progressDialog);

					} catch (IllegalArgumentException iae) {
						// Ignored
					}
				}
			}
			break;
		case UPDATE_PROGRESS:
			if (!hideProgress) {
				Log.d(TAG, "Otto Bus, show progress for:" + activity.toString());
				// Only a dialog already on screen is updated; an update before SHOW_PROGRESS or
				// after dismissal does nothing.
				if (null != progressDialog && progressDialog.isShowing()
						&& !activity.isFinishing()) {
					progressDialog.setTitle(event.getTitle());
					progressDialog.setMessage(event.getText());
					DialogFactory.showDialog(activity, progressDialog);
				}
			}
			break;
		case ERROR:
			Log.d(TAG, "Otto Bus, error for:" + activity.toString());
			if (!hideProgress) {
				DialogFactory.dismissDialog(activity, progressDialog);
			}
			Throwable error = (Throwable) event.getError();
			// Events with no error object, or carrying a UtdRedirectException, only dismiss
			// progress and show no error dialog.
			if (error != null && !activity.isFinishing()
					&& !(error instanceof UtdRedirectException)) {

				MessageBundle bundle = getClient().createMessageBundle(error);

				// A bad-credentials bundle on the login screen is shown inline by that activity
				// instead of as a dialog; the match is on the exact title text.
				if (bundle.getTitle().equals("Invalid Username/Password")
						&& activity instanceof NewLoginActivity) {
					((NewLoginActivity) activity).showLoginErrorMessage();
				} else {
					Dialog dialog = new UtdExceptionHandler(activity).getDialog(
							bundle);

					// Go back once the error dialog is dismissed
					if (bBackPressAfterError){
						dialog.setOnDismissListener((dialog_) -> {
							activity.onBackPressed();
						});
					}

					DialogFactory.showDialog(activity, dialog);
				}

			}
			break;

		case SUCCESS:
			Log.d(TAG, "Otto Bus, success for:" + activity.toString());
			if (!hideProgress) {
				// Dismissal is posted 500 ms later on the window's decor view instead of happening
				// at once.
				activity.getWindow().getDecorView().postDelayed( () -> {
					DialogFactory.dismissDialog(activity, progressDialog);
				}, 500);
			}

			break;

		default:
			break;
		}

	}

	public void setBackPressAfterError(boolean flag){
		bBackPressAfterError = flag;
	}

	public void unregister() {
		Log.d(TAG, "Otto Bus, AsyncMessageProcessor2 unregistered for:" + activity.toString());

		// Runs regardless of hideProgress, so progressDialog may still be null here if progress
		// was never shown.
		DialogFactory.dismissDialog(activity, progressDialog);
	}
}
