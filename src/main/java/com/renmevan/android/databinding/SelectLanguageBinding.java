/*
 * Gives typed access to the select_language layout, whose root must be a DrawerLayout holding a
 * ListView with id select_language_list. The inflate overloads inflate that layout and pass the
 * root to bind. bind casts the root, finds the list and throws when the list is missing. The same
 * DrawerLayout instance is stored both as rootView and as drawerLayout.
 */
package com.renmevan.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renmevan.android.R;

public final class SelectLanguageBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final ListView selectLanguageList;

  private SelectLanguageBinding(@NonNull DrawerLayout rootView, @NonNull DrawerLayout drawerLayout,
      @NonNull ListView selectLanguageList) {
    this.rootView = rootView;
    this.drawerLayout = drawerLayout;
    this.selectLanguageList = selectLanguageList;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectLanguageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.select_language, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectLanguageBinding bind(@NonNull View rootView) {
    // The cast happens before any lookup, so a root that is not a DrawerLayout raises
    // ClassCastException before a missing list can be reported.
    DrawerLayout drawerLayout = (DrawerLayout) rootView;

    int id;
    missingId: {
      id = R.id.select_language_list;
      ListView selectLanguageList = ViewBindings.findChildViewById(rootView, id);
      if (selectLanguageList == null) {
        break missingId;
      }

      return new SelectLanguageBinding((DrawerLayout) rootView, drawerLayout, selectLanguageList);
    }
    // Reached only through the break above. getResourceName turns the numeric id into its
    // package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
