/*
 * Binds the fragment's list and empty-row views from an inflated root view, and clears them again.
 * The constructor looks up both required views by id and type and stores them on the fragment;
 * unbind nulls them once and throws IllegalStateException on a second call.
 */
package com.renmevan.android.useractivity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renmevan.android.R;

public class FragmentBookmarks_ViewBinding implements Unbinder {
    private FragmentBookmarks target;

    public FragmentBookmarks_ViewBinding(FragmentBookmarks fragmentBookmarks, View view) {
        this.target = fragmentBookmarks;
        // The lookup fails when the view is missing or of another type, so the layout must contain
        // both ids.
        fragmentBookmarks.listView = Utils.findRequiredViewAsType(view, android.R.id.list, "field 'listView'", ListView.class);
        fragmentBookmarks.viewEmpty = Utils.findRequiredViewAsType(view, R.id.empty_list_row, "field 'viewEmpty'", TextView.class);
    }

    @Override
    public void unbind() {
        FragmentBookmarks fragmentBookmarks = this.target;
        if (fragmentBookmarks != null) {
            this.target = null;
            fragmentBookmarks.listView = null;
            fragmentBookmarks.viewEmpty = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
