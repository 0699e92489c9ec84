/*
 * Binds one siyow_search_suggestion item, a LinearLayout root with a TextView child. The inflate
 * overloads inflate it and call bind. bind casts the root, finds siyow_search_suggestion_text and
 * throws if that view is absent. The root is exposed both through getRoot() and as
 * siyowInstitution, which is the same LinearLayout instance.
 */
package com.renmevan.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renmevan.android.R;

public final class SiyowSearchSuggestionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Taken from the root by a cast in bind, because the child lookup only searches beneath the
   * root.
   */
  @NonNull
  public final LinearLayout siyowInstitution;

  @NonNull
  public final TextView siyowSearchSuggestionText;

  private SiyowSearchSuggestionBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout siyowInstitution, @NonNull TextView siyowSearchSuggestionText) {
    this.rootView = rootView;
    this.siyowInstitution = siyowInstitution;
    this.siyowSearchSuggestionText = siyowSearchSuggestionText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SiyowSearchSuggestionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SiyowSearchSuggestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachment off gives the item layout params that fit that parent without
    // adding it. The addView below runs only when attachToParent is true, and it then needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.siyow_search_suggestion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SiyowSearchSuggestionBinding bind(@NonNull View rootView) {
    // A root that is not a LinearLayout throws ClassCastException here, before the TextView is
    // looked up.
    LinearLayout siyowInstitution = (LinearLayout) rootView;

    int id;
    missingId: {
      id = R.id.siyow_search_suggestion_text;
      TextView siyowSearchSuggestionText = ViewBindings.findChildViewById(rootView, id);
      if (siyowSearchSuggestionText == null) {
        break missingId;
      }

      return new SiyowSearchSuggestionBinding((LinearLayout) rootView, siyowInstitution,
          siyowSearchSuggestionText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
