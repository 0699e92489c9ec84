/*
 * Links the activity's @BindView fields to views. The one-argument constructor searches the
 * window's decor view. The two-argument constructor looks up each id under the given root as a
 * required view of the stated type and assigns it to the matching field, naming that field in its
 * failure message. unbind sets the same fields back to null.
 */
package com.renmevan.android.search;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renmevan.android.R;
import com.renmevan.android.ui.floatingsearchview.FloatingSearchView;

public class SearchResultsActivity_ViewBinding implements Unbinder {
	private SearchResultsActivity target;

	public SearchResultsActivity_ViewBinding(SearchResultsActivity target) {
		this(target, target.getWindow().getDecorView());
	}

	public SearchResultsActivity_ViewBinding(SearchResultsActivity target, View source) {
		this.target = target;

		target.fragmentLayout = Utils.findRequiredViewAsType(source, R.id.fragment_display, "field 'fragmentLayout'", FrameLayout.class);
		target.dimBackgroundLayout = Utils.findRequiredViewAsType(source, R.id.dim_background, "field 'dimBackgroundLayout'", FrameLayout.class);
		target.floatingSearchView = Utils.findRequiredViewAsType(source, R.id.floating_search_view, "field 'floatingSearchView'", FloatingSearchView.class);
		target.contentView = Utils.findRequiredViewAsType(source, R.id.content_view, "field 'contentView'", LinearLayout.class);
		target.speechTrigger = Utils.findRequiredViewAsType(source, R.id.speech_recognition_trigger, "field 'speechTrigger'", ImageButton.class);
	}

	@Override
	public void unbind() {
		SearchResultsActivity target = this.target;
		// A second unbind throws, because the first call cleared target.
		if (target == null)
			throw new IllegalStateException("Bindings already cleared.");
		// Cleared before the fields are reset, so the check above catches any repeated call.
		this.target = null;

		target.fragmentLayout = null;
		target.dimBackgroundLayout = null;
		target.floatingSearchView = null;
		target.contentView = null;
		target.speechTrigger = null;
	}
}
