package com.renmevan.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.renmevan.android.provider.UtdClientAndroidProvider;

public class PermissionAcceptanceActivity extends Activity {
	/**
	 * Transition to {@link LaunchActivity}.
	 */
	private void goToLaunchActivity() {
		this.startActivity(new Intent(this, LaunchActivity.class));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers the application with the provider before LaunchActivity is started.
		UtdClientAndroidProvider.setApplication(getApplication());
		// no layout needed since we delegate to LaunchActivity.class
	}

	@Override
	protected void onStart() {
		super.onStart();
		// It finishes, so Back from the launched screen does not come here to start it again.
		goToLaunchActivity();
		finish();
	}
}
