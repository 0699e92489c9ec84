/*
 * Lets the user type feedback, sends it in the background and then shows a thank-you dialog. The
 * send menu item runs sendEmail, which rejects empty text and takes the subject from the
 * "feedbackType" intent extra or from a chooser dialog. startSubmitTask then runs a SubmitTask
 * with the activity's message processor and submitTaskCallBack. The task sends the device info and
 * the text, and its success event carries the subject to the callback, which picks the dialog;
 * both dialogs finish the activity. The soft keyboard is shown on resume and hidden on stop, on
 * back and after success.
 */
package com.renmevan.android.home;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.app.ActionBar;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renmevan.android.R;
import com.renmevan.android.UtdActivityBase;
import com.renmevan.android.async.AsyncMessageTask2;
import com.renmevan.android.async.AsyncMessageTaskCallBack;
import com.renmevan.android.async.AsyncMessageTaskEvent;
import com.renmevan.android.tools.DialogFactory;
import com.renmevan.android.tools.DrawerTools;
import com.renmevan.android.tools.FirebaseAnalyticEvents;
import com.renmevan.android.tools.GenericUIMethods;
import com.renmevan.android.tools.ToastUtility;
import com.renmevan.web.api.DeviceInfo;
import com.renmevan.web.api.feedback.LetterToEditor;

import java.lang.reflect.Field;

public class FeedbackActivity extends UtdActivityBase {

	@BindView(R.id.text_field)
	protected EditText textField;
	@BindView(R.id.left_drawer) protected View drawerLeft;
	@BindView(R.id.drawer_layout) protected DrawerLayout drawerLayout;
	/**
	 * Cached in onCreate; the success callback reads it, so onCreate must have run before any
	 * submit.
	 */
	private Resources resources;
	public static final String SUBJECT_CRITICISM = "Criticism";
	/**
	 * Created with the activity, so it posts to the thread that built it; used only to close the
	 * drawer shortly after creation.
	 */
	Handler handler = new Handler();

	/**
	 * Only success is acted on here; start, failure and progress do nothing in this callback.
	 */
	private AsyncMessageTaskCallBack submitTaskCallBack = new AsyncMessageTaskCallBack() {
		@Override
		public void didStart(AsyncMessageTaskEvent event) {
		}

		@Override
		public void didFinishSuccess(AsyncMessageTaskEvent event) {
			SendFeedbackSuccessEvent result = (SendFeedbackSuccessEvent) event.getResult();
			closeKeyboard();
			// Case-insensitive match against the compliment string. A chooser entry equal to that
			// string gives the rate-us dialog, but only for users where isUCCUser() is false;
			// every other case gets the plain OK dialog.
			boolean isCompliment = resources.getString(R.string.compliment).equalsIgnoreCase(result.subject);

			// No dialog is shown once the activity is already finishing.
			if(!isFinishing()) {
				Dialog dialog =
				isCompliment && ! utdClient.isUCCUser() ?
				DialogFactory
						.createYesNoDialog(FeedbackActivity.this, R.string.feedback_sent_short,
								R.string.feedback_sent_compliment,
								R.string.rate_us, R.string.no_thanks,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										// "Rate us" opens a chooser for the app download URL;
										// either button then finishes the activity.
										if (which == DialogFactory.getIndexForYesButton()) {
											// rate-this-app
											Uri marketFeedback = Uri.parse(utdClient.getApplicationDownloadUrl());
											Intent intent = Intent.createChooser(
													new Intent(Intent.ACTION_VIEW, marketFeedback),
													resources.getString(R.string.rate_us));
											startActivity(intent);
										}
										finish();
									}
								}) :
				DialogFactory.createOkDialog(FeedbackActivity.this,
						R.string.feedback_sent_short,
						R.string.feedback_sent,
						R.string.thanks,
						new DialogInterface.OnClickListener() {
							public void onClick(
									DialogInterface dialog,
									int which) {
								finish();
							}
						});

				DialogFactory.showDialog(FeedbackActivity.this, dialog);
			}
		}

		@Override
		public void didFinishFailure(AsyncMessageTaskEvent asyncMessageTaskEvent) {

		}

		@Override
		public void didShowProgress(AsyncMessageTaskEvent event) {

		}

	};

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.feedback);
		resources = getResources();
		ButterKnife.bind(this);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		ActionBar ab = getSupportActionBar();
		ab.setTitle(R.string.feedback_label);
		// Phones are locked to portrait, while tablets follow the sensor.
		if(!GenericUIMethods.isTablet(this))
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		else
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		DrawerTools.installMenuFragment(this);
		// Closes any open drawer 50 ms after creation, after installMenuFragment has added the
		// menu.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				//close the drawer
				drawerLayout.closeDrawers();
			}
		}, 50);
	}

	private void sendEmail() {
		// Only a length of zero is rejected, so text made of spaces is still sent.
		if (textField.getEditableText().toString().length() == 0) {
			ToastUtility.showShortCenterToast(this, R.string.please_enter_feedback_comment);
			return;
		}
		String feedbackType = getIntent().getStringExtra("feedbackType");

		// With no "feedbackType" extra, the user picks a type from the feedback_types array, and
		// the chosen entry becomes the subject.
		if (null == feedbackType) {
			final String[] items = getResources().getStringArray(R.array.feedback_types);
			Dialog dlg = DialogFactory.createArrayDialog(this, R.string.feedback_type, items, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					DialogFactory.dismissDialog(FeedbackActivity.this, dialog);
					String item = items[which];
					startSubmitTask(item, textField.getEditableText().toString());
				}
			});
			DialogFactory.showDialog(this, dlg);
		} else {
			// The analytics event is reported only on this branch, not after a type is picked from
			// the chooser.
			startSubmitTask(feedbackType, textField.getEditableText().toString());
			//report the fact that the user sent feedback
			FirebaseAnalyticEvents.reportGenericEvent("TOPIC","APPLICATION FEEDBACK","");
		}
	}

	private void startSubmitTask(String subject, String text) {
		// The text is read from the field again at this point, not taken from the text parameter.
		SubmitTask submitTask = new SubmitTask(this, subject, textField.getEditableText().toString());
		submitTask.setMessageProcessor(getMessageProcessor());
		submitTask.addCallBack(submitTaskCallBack);
		submitTask.execute();

	}
	
	public void onResume(){
		/* Show the Android soft keyboard when the activity is displayed. */
		super.onResume();
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		if (imm != null) {
			// Toggles the soft input so the keyboard appears when the screen returns.
			imm.toggleSoftInput (1, 0);
		}
	}
	
	@Override
	public void onStop () {
		super.onStop();
		closeKeyboard();
	}

	@Override
	public void onBackPressed () {
		closeKeyboard();
		super.onBackPressed();
	}
	
	private void closeKeyboard() {
		/* Hide the soft keyboard when we leave the activity. */
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow (textField.getWindowToken(), 0);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.feedback_menu_newui, menu);

		return true;
	}

	/**
	 * Carries the subject from SubmitTask to the success callback.
	 */
	class SendFeedbackSuccessEvent
	{
		private String subject;
	}

	private class SubmitTask extends
			AsyncMessageTask2<Void, SendFeedbackSuccessEvent> {
		private String subject;
		private String text;

		public SubmitTask(Context ctx, String subject, String text) {
			super(ctx, R.string.please_wait);

			this.subject = subject;
			this.text = text;
		}

		@Override
		protected SendFeedbackSuccessEvent exec(Void... params) {
			String infoString = buildInfoString();
			// The body is the device info string, a blank line, and then the user's text, stamped
			// with the current time in milliseconds.
			utdClient.getFeedbackService().sendLte(new LetterToEditor(System.currentTimeMillis(), null, null, null, subject, infoString + "\n\n" + text));

			return null;
		}

		@Override
		protected void onSuccess(SendFeedbackSuccessEvent result) {
			// exec returns null, so a new event holding this task's subject is built here before
			// it reaches the callbacks.
			result = new SendFeedbackSuccessEvent();
			result.subject = subject;
			super.onSuccess(result);
		}
	}

	/**
	 * Disabling and re-enabling the field ends any text selection mode that is showing.
	 */
	private void cancelCutAndPasteOperations() {
		//Kill any floating action bar
		textField.setEnabled(false);
		//undo it
		textField.setEnabled(true);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		if (item.getItemId() == R.id.send_feedback) {
			DrawerTools.closeDrawerIfOpen(drawerLayout, drawerLeft);
			sendEmail();
			return true;
		}
		else if(item.getItemId() == R.id.home_activity){
			// Hides the keyboard for whichever view has focus before the drawer command runs.
			View v = getCurrentFocus();
			if(v != null)
				((InputMethodManager)getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0);
			cancelCutAndPasteOperations();
			return DrawerTools.basicMenuProcessingForDrawerCommands(drawerLayout, drawerLeft, this, item);
		}
		return super.onOptionsItemSelected(item);
	}

 	private String buildInfoString() {
		DeviceInfo deviceInfo = utdClient.getDeviceInfo();
		StringBuilder sb = new StringBuilder();
		sb.append("Device").append(": ").append(Build.MODEL.toString()).append(", ");
		// Looks up the codename by finding the VERSION_CODES constant equal to SDK_INT. For
		// example, SDK_INT 29 matches Q and gives "OS Version: Android 10 Q sdk=29, ". The loop
		// stops at the first match, and the segment is left out if nothing matches.
		Field[] fields = Build.VERSION_CODES.class.getFields();

		for (Field field : fields) {
			String fieldName = field.getName();
			int fieldValue = -1;
			try {
				// The constants are static, so the object passed is ignored; if access fails, -1
				// is kept.
				fieldValue = field.getInt(new Object());
			} catch (IllegalAccessException e) {}

			if (fieldValue == Build.VERSION.SDK_INT) {
				sb.append("OS Version").append(": Android ").append(Build.VERSION.RELEASE).append(" ").append(fieldName).append(" sdk=").append(fieldValue).append(", ");
				break;
			}
		}

		// Ends with the UTD ID and the encoded app version, with no trailing separator.
		sb.append("UTD ID").append(": ").append(deviceInfo.getUtdId()).append(", ");
		sb.append("App Version").append(": ").append(utdClient.getApplicationInfo().getApplicationVersion().encoded());
		return sb.toString();
	}

}
