package com.renmevan.android.search;

import android.os.Bundle;
import android.util.TypedValue;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.renmevan.android.R;
import com.renmevan.android.UtdActivityBase;

/**
 * Info screen opened from the search results' offline bar: explains that the results shown come
 * from the content downloaded to the device, and what offline search can and cannot find.
 */
public class ActivityInfoOfflineSearch extends UtdActivityBase {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setTitle(R.string.lbl_about_offline_search);
		}

		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
		TextView infoText = new TextView(this);
		infoText.setPadding(padding, padding, padding, padding);
		infoText.setText(R.string.offline_search_info);
		infoText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

		ScrollView scrollView = new ScrollView(this);
		scrollView.addView(infoText);
		setContentView(scrollView);
	}
}
