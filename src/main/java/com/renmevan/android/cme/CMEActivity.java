package com.renmevan.android.cme;

import android.os.Bundle;

import butterknife.ButterKnife;

/**
 * Simple activity which shows the CME dashboard in a WebView.
 */
 public class CMEActivity extends CMEBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ButterKnife.bind(this);
        String tickerName = CmeHelper.getTickerName(this);
        getSupportActionBar().setTitle(tickerName);
	}

	@Override
	public String url() {
		// Appended to the CME base URL; the WebView loads the result followed by ?hideNav=true.
		return "/dashboard";
	}
}
