/*
 * Binds and clears the fragment's view fields. The list and the empty-row view are looked up as
 * required views, which fails when the layout lacks them. tablet_check uses plain findViewById, so
 * it is null on layouts without it. unbind nulls all three fields and may run only once.
 */
package com.renmevan.android.search;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renmevan.android.R;

public class FragmentFrequentlyUsedList_ViewBinding implements Unbinder {
    private FragmentFrequentlyUsedList target;

    public FragmentFrequentlyUsedList_ViewBinding(FragmentFrequentlyUsedList target, View source) {
        this.target = target;

        target.frequentlyUsedList = Utils.findRequiredViewAsType(source, R.id.frequently_used_list, "field 'frequentlyUsedList'", ListView.class);
        target.viewSuggestionRow = Utils.findRequiredView(source, R.id.empty_suggestion_row, "field 'viewSuggestionRow'");
        // Optional lookup: the fragment checks this field for null to tell the tablet layout
        // apart.
        target.tabletCheck = source.findViewById(R.id.tablet_check);
    }

    @Override
    public void unbind() {
        FragmentFrequentlyUsedList target = this.target;
        // A second unbind finds the target already cleared and throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.frequentlyUsedList = null;
        target.viewSuggestionRow = null;
        target.tabletCheck = null;
    }
}
