/*
 * Holds typed references to the custom_search_view layout: a RelativeLayout root with a clear
 * icon, a text field and a search icon. It can be inflated on its own through either inflate
 * overload, or bound to an already inflated include through bind, as ActivitySiyowBinding does.
 * bind creates the binding only after all three children are found; otherwise it throws a
 * NullPointerException naming the missing id.
 */
package com.renmevan.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renmevan.android.R;

/**
 * Binds the custom_search_view layout (the institution search box of SignInYourOwnWayActivity,
 * included in its activity layout).
 */
public final class CustomSearchViewBinding implements ViewBinding {
  /**
   * Private, and handed out typed as RelativeLayout through getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView clearText;

  @NonNull
  public final EditText searchEditText;

  @NonNull
  public final ImageView searchIcon;

  private CustomSearchViewBinding(@NonNull RelativeLayout rootView, @NonNull ImageView clearText,
      @NonNull EditText searchEditText, @NonNull ImageView searchIcon) {
    this.rootView = rootView;
    this.clearText = clearText;
    this.searchEditText = searchEditText;
    this.searchIcon = searchIcon;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomSearchViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomSearchViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, is used only for layout params here. A true attachToParent needs a
    // non-null parent for the addView below.
    View root = inflater.inflate(R.layout.custom_search_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomSearchViewBinding bind(@NonNull View rootView) {
    // Children are checked in the order clear_text, search_edit_text, search_icon. Only the first
    // absent one is reported.
    int id;
    // Each failed lookup breaks out with id left at that child's id, so the constructor is never
    // reached with a null view.
    missingId: {
      id = R.id.clear_text;
      ImageView clearText = ViewBindings.findChildViewById(rootView, id);
      if (clearText == null) {
        break missingId;
      }

      id = R.id.search_edit_text;
      EditText searchEditText = ViewBindings.findChildViewById(rootView, id);
      if (searchEditText == null) {
        break missingId;
      }

      id = R.id.search_icon;
      ImageView searchIcon = ViewBindings.findChildViewById(rootView, id);
      if (searchIcon == null) {
        break missingId;
      }

      // The view passed in must itself be a RelativeLayout; for an include this is the include's
      // root view. Any other class throws ClassCastException.
      return new CustomSearchViewBinding((RelativeLayout) rootView, clearText, searchEditText,
          searchIcon);
    }
    // Turns the failing id into its package:id/entry name, for example ending in id/search_icon
    // when only the icon is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
