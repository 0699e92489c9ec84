/*
 * Gives typed access to the done text and the search icon of an action bar layout with a
 * RelativeLayout root. Both inflate paths go through bind, which finds the done button first, then
 * the search icon, and reports the first one missing.
 */
package com.renmevan.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renmevan.android.R;

public final class ActionbarWithDoneSearchMenuBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView doneButton;

  @NonNull
  public final ImageView searchIcon;

  private ActionbarWithDoneSearchMenuBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView doneButton, @NonNull ImageView searchIcon) {
    this.rootView = rootView;
    this.doneButton = doneButton;
    this.searchIcon = searchIcon;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActionbarWithDoneSearchMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActionbarWithDoneSearchMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.actionbar_with_done_search_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActionbarWithDoneSearchMenuBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.done_button;
      // The lookup's result is cast to the variable's type, so a view with this id that is not a
      // TextView throws ClassCastException on assignment.
      TextView doneButton = ViewBindings.findChildViewById(rootView, R.id.done_button);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.search_icon;
      ImageView searchIcon = ViewBindings.findChildViewById(rootView, R.id.search_icon);
      if (searchIcon == null) {
        break missingId;
      }

      return new ActionbarWithDoneSearchMenuBinding((RelativeLayout) rootView, doneButton,
          searchIcon);
    }
    // The failing id is turned into its resource name, for example the entry for R.id.search_icon
    // when only the icon is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
