/*
 * Wires a search-results fragment to its layout by finding seven required views in a root view and
 * storing them in the fragment's fields, then nulls those fields again on unbind. The constructor
 * must run before unbind, and unbind may run only once per binding.
 */
package com.renmevan.android.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renmevan.android.R;

/**
 * The search results view binds the segment tabs, the search results list and the offline content views.
 */
public class FragmentSearchResults_ViewBinding implements Unbinder {
	/**
	 * Kept so unbind knows whose fields to clear; it becomes null after the first unbind.
	 */
	private FragmentSearchResults target;

	@UiThread
	public FragmentSearchResults_ViewBinding(FragmentSearchResults target, View source) {
		this.target = target;

		// Butter Knife throws if the id is missing or the view has the wrong type, and the quoted
		// field name appears in that error.
		target.segmentAll = Utils.findRequiredViewAsType(source, R.id.segment_all, "field 'segmentAll'", TextView.class);
		target.segmentAdult = Utils.findRequiredViewAsType(source, R.id.segment_adult, "field 'segmentAdult'", TextView.class);
		target.segmentPediatrics = Utils.findRequiredViewAsType(source, R.id.segment_pediatrics, "field 'segmentPediatrics'", TextView.class);
		target.segmentPatient = Utils.findRequiredViewAsType(source, R.id.segment_patient, "field 'segmentPatient'", TextView.class);

		target.listSearchResults = Utils.findRequiredViewAsType(source, R.id.list_results, "field 'listSearchResults'", ListView.class);
		target.layoutOfflineContent = Utils.findRequiredViewAsType(source, R.id.offline_content_bar, "field 'layoutOfflineContent'", LinearLayout.class);
		target.viewOfflineSearchInfo = Utils.findRequiredViewAsType(source, R.id.info_button_offline_search, "field 'viewOfflineSearchInfo'", ImageButton.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		FragmentSearchResults  target = this.target;
		// A second unbind fails here instead of silently doing nothing.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		// Cleared before the fields so the binding no longer references the fragment.
		this.target = null;

		// Dropping view references stops the fragment from holding views of a layout that no
		// longer exists.
		target.segmentAll = null;
		target.segmentAdult = null;
		target.segmentPediatrics = null;
		target.segmentPatient = null;

		target.listSearchResults = null;
		target.layoutOfflineContent = null;
		target.viewOfflineSearchInfo = null;
	}
}
