/*
 * Serves the home-screen shortcut flow for calculators. A create-shortcut request gets back a
 * result describing the shortcut. Any other launch is sent straight to LaunchActivity's search. In
 * both cases the activity finishes at once.
 */
package com.renmevan.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;

public class CalculatorShortcutActivity extends UtdActivityBase {
	private static final String TAG = CalculatorShortcutActivity.class.getSimpleName();

	/**
	 * Builds a fresh result intent rather than filling in the incoming one. It then sets that
	 * intent as this activity's RESULT_OK result and always returns true.
	 */
	private boolean buildAShortCutIntentAndReturnIt(Intent intent) {
		Intent shortCutIntent = new Intent(this.getApplication(), LaunchActivity.class);
		String calculatorsTitle;

		shortCutIntent.setAction(Intent.ACTION_MAIN);
		shortCutIntent.putExtra("shortcut_type", "calculators");
		// NEW_TASK with CLEAR_TOP makes a tap on the shortcut start LaunchActivity in its own
		// task, clearing any activities above an existing instance.
		shortCutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		shortCutIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Parcelable iconResource = Intent.ShortcutIconResource.fromContext(this,
				R.drawable.icon_app_shortcut_calculators);
		calculatorsTitle = getResources().getString(R.string.calculators);

		intent = new Intent();
		intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, calculatorsTitle);
		intent.putExtra(Intent.EXTRA_SHORTCUT_ICON,
				BitmapFactory.decodeResource(getResources(), R.drawable.icon_app_shortcut_calculators));
		intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconResource);
		// With "duplicate" false the launcher is asked not to add a second copy of the same
		// shortcut.
		intent.putExtra("duplicate", false);
		intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortCutIntent);

		setResult(Activity.RESULT_OK, intent);
		return true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.i(TAG, "onCreate() begin ...");
		super.onCreate(savedInstanceState);
		boolean goToCalculatorList = true;
		Intent intent = this.getIntent();

		if (intent != null) {
			String action = intent.getAction();
			if (action != null && Intent.ACTION_CREATE_SHORTCUT.equalsIgnoreCase(action)) {
				// The helper always returns true, so a shortcut request never also opens the
				// search screen.
				goToCalculatorList = !buildAShortCutIntentAndReturnIt(intent);
			}
		}
		if (goToCalculatorList) {
			intent = new Intent(CalculatorShortcutActivity.this, LaunchActivity.class);
			intent.putExtra("shortcut_type", "search");
			this.startActivity(intent);
		}
		// Finishing in every branch means this activity never stays on the back stack.
		this.finish();
	}
}
