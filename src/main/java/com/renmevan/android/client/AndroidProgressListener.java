package com.renmevan.android.client;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;

import com.renmevan.android.R;
import com.renmevan.android.tools.DialogFactory;
import com.renmevan.app.client.tools.ProgressListenerBase;

/**
 * Android specific implementation of the
 * {@link ProgressListenerBase}. This progress listener
 * displays a progress dialog for long-running operations.
 */
public class AndroidProgressListener extends ProgressListenerBase {
	private final ProgressDialog dialog;
	private final Handler progressHandler;
	private boolean displayMessages = true;
	
	/**
	 * Constructor that creates a progress dialog.
	 * 
	 * @param context the activity which created the progress dialog
	 * @param title the title of the dialog
	 * @param cancelable true makes the dialog cancelable, false otherwise
	 */
	public AndroidProgressListener(final Context context, final String title,
			final boolean cancelable) {
		this(context, title, cancelable, ProgressDialog.STYLE_SPINNER);
	}
	
	/**
	 * Constructor that creates a progress dialog.
	 * 
	 * @param context the activity which created the progress dialog
	 * @param title the title of the dialog
	 * @param cancelable true makes the dialog cancelable, false otherwise
	 * @param type Types of progress dialogs supported by ProgressDialog
	 */
	public AndroidProgressListener(final Context context, final String title,
			final boolean cancelable,  final int type) {
		super(title);
		dialog = new ProgressDialog(context);
		dialog.setTitle(title);
		dialog.setProgressStyle(type);
		dialog.setCancelable(cancelable);
		dialog.setProgressDrawable(dialog.getContext().getResources().
				getDrawable(R.drawable.utd_progress_bar));
		
		// consume all key events so the dialog cannot be closed by keys
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey( DialogInterface dialog, int keyCode,
					KeyEvent event ) {
				// Returning true also swallows Back, so even a cancelable dialog cannot be closed
				// by keys.
				return true;
			}
		});
		// The Handler binds to the Looper of the thread running this constructor, so construct on
		// a thread with a Looper (such as the UI thread), or this throws.
		progressHandler = new MyProgressHandler(this);
	}
	
	/*
	 * Show the progressbar. Running in a different thread causes the thread must
	 * have a looper inside so that the message system can work. Otherwise the
	 * message sended won't be received.
	 * (non-Javadoc)
	 * @see com.renmevan.app.client.tools.ProgressListenerBase#display()
	 */
	@Override
	public void display() {
		// Only posts a signal; the handler reads title, message and progress when it runs, so
		// several quick calls show the latest values.
		progressHandler.sendEmptyMessage(0);
	}
	
	public void setDisplayMessage(final boolean flag) {
		this.displayMessages = flag;
	}
	
	@Override
	public void setMax(final int max) {
		super.setMax(max);
		// Keeps the dialog's max in step with the base class; the spinner style shows no max.
		dialog.setMax(max);
	}
	
	public void show() {
		DialogFactory.showDialog(dialog);
	}
	
	@Override
	public void dismiss() {
		// check that we don't obscure that we already got an error or other Ui
		// message for this
		final Context context = dialog.getContext();
		// A finishing activity's window may be gone, so dismissing here is skipped.
		if (context instanceof Activity && ((Activity)context).isFinishing())
			return;
		// end: see if-statement above
		
		if (dialog.isShowing()) {
			try {
				// Thrown when the dialog's window is no longer attached; it is logged and ignored.
				dialog.dismiss();
			}
			catch (final IllegalArgumentException iae) {
				Log.e(AndroidProgressListener.class.getSimpleName(),
						"Error dismissing dialog");
			}
		}
	}
	
	/**
	 * Handler which will update the progress dialog.
	 */
	private static class MyProgressHandler extends Handler {
		private final AndroidProgressListener listener;
		
		public MyProgressHandler(
				final AndroidProgressListener p_androidProgressListener) {
			this.listener = p_androidProgressListener;
		}
		
		@Override
		public void handleMessage(
				final Message msg) {
			// When display messages are off, updates are dropped, not queued for later.
			if (AndroidProgressListener.getDisplayMessages(listener)) {
				AndroidProgressListener.getDialog(listener).setTitle(
						listener.getTitle());
				AndroidProgressListener.getDialog(listener).setMessage(
						listener.getMessage());
				AndroidProgressListener.getDialog(listener).setProgress(
						listener.getProgress());
			}
		}
	}
	
	static ProgressDialog getDialog(
			final AndroidProgressListener p_androidProgressListener) {
		return p_androidProgressListener.dialog;
	}
	
	static boolean getDisplayMessages(
			final AndroidProgressListener p_androidProgressListener) {
		return p_androidProgressListener.displayMessages;
	}
}
