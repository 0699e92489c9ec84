package com.renmevan.android.cme;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;

import butterknife.ButterKnife;

/**
 * Simple activity which shows the CME settings page in a WebView.
 */
public class CMESettingsActivity extends CMEBaseActivity {

	private void updateTitle() {
		ActionBar actionBar = getSupportActionBar();
		actionBar.setTitle("");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The base onCreate has already configured the action bar; updateTitle runs afterwards.
		super.onCreate(savedInstanceState);
		ButterKnife.bind(this);
		updateTitle();
	}

	@Override public String url() {
		// Loaded as <CME base URL>/settings?hideNav=true.
		return "/settings";
	}
}
