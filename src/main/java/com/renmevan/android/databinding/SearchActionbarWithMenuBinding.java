/*
 * Gives typed access to the search action bar's root RelativeLayout, its drawer icon and its
 * search input. Both inflate methods build the view and pass it to bind. You can also hand an
 * already inflated root straight to bind. bind looks up each child in turn and either returns a
 * binding with every field set or throws a NullPointerException naming the first child it cannot
 * find.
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
import com.renmevan.android.ui.EditTextWithCloseIcon;

public final class SearchActionbarWithMenuBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView drawerIcon;

  @NonNull
  public final EditTextWithCloseIcon searchInput;

  /**
   * Private so that instances come only from bind, after every child has been checked as non-null.
   */
  private SearchActionbarWithMenuBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView drawerIcon, @NonNull EditTextWithCloseIcon searchInput) {
    this.rootView = rootView;
    this.drawerIcon = drawerIcon;
    this.searchInput = searchInput;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchActionbarWithMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent with no attaching, so the caller has to add getRoot() to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchActionbarWithMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent so it can derive layout params, but it never attaches the view
    // here. Attaching happens below, and with attachToParent true a null parent makes addView
    // throw.
    View root = inflater.inflate(R.layout.search_actionbar_with_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchActionbarWithMenuBinding bind(@NonNull View rootView) {
    // When a required child is missing, id holds the ID that was not found.
    int id;
    missingId: {
      id = R.id.drawer_icon;
      ImageView drawerIcon = ViewBindings.findChildViewById(rootView, id);
      if (drawerIcon == null) {
        break missingId;
      }

      id = R.id.search_input;
      EditTextWithCloseIcon searchInput = ViewBindings.findChildViewById(rootView, id);
      if (searchInput == null) {
        break missingId;
      }

      // The cast needs a RelativeLayout root; any other root type throws ClassCastException
      // instead of returning a binding.
      return new SearchActionbarWithMenuBinding((RelativeLayout) rootView, drawerIcon, searchInput);
    }
    // getResourceName returns "package:type/entry", e.g. "com.renmevan.android:id/drawer_icon",
    // and the message below quotes it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
