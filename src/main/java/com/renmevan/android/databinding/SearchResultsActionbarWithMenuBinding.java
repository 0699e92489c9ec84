/*
 * Binds the search results action bar layout, a RelativeLayout root with two required ImageViews.
 * The inflate overloads create the view tree and delegate to bind, which resolves drawer_icon and
 * then search_icon. A failed lookup ends binding with a NullPointerException naming the missing
 * ID, so no partly filled instance is returned.
 */
package com.renmevan.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renmevan.android.R;

public final class SearchResultsActionbarWithMenuBinding implements ViewBinding {
    private final RelativeLayout rootView;

    public final ImageView drawerIcon;

    public final ImageView searchIcon;

    private SearchResultsActionbarWithMenuBinding(@NonNull RelativeLayout rootView,
            @NonNull ImageView drawerIcon, @NonNull ImageView searchIcon) {
        this.rootView = rootView;
        this.drawerIcon = drawerIcon;
        this.searchIcon = searchIcon;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SearchResultsActionbarWithMenuBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SearchResultsActionbarWithMenuBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false makes the call return the new RelativeLayout root, which
        // bind needs; the parent, if any, only supplies layout params.
        View root = inflater.inflate(R.layout.search_results_actionbar_with_menu, parent, false);
        // Needs a non-null parent, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SearchResultsActionbarWithMenuBinding bind(@NonNull View rootView) {
        
        int id;
        // id is set before each lookup, so if drawer_icon exists but search_icon does not, id is
        // R.id.search_icon on exit and the message names search_icon.
        missingId: {
            id = R.id.drawer_icon;
            ImageView drawerIcon = ViewBindings.findChildViewById(rootView, id);
            if (drawerIcon == null) {
                break missingId;
            }

            id = R.id.search_icon;
            ImageView searchIcon = ViewBindings.findChildViewById(rootView, id);
            if (searchIcon == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the root is not a RelativeLayout.
            return new SearchResultsActionbarWithMenuBinding((RelativeLayout) rootView, drawerIcon,
                    searchIcon);
        }
        // getResourceName converts the int ID into a name like package:id/search_icon for the
        // exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
