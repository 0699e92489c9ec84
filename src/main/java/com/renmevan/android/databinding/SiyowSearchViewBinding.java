/*
 * Binds the siyow_search_view layout, a RelativeLayout root holding an EditText and two
 * ImageViews. It can be built on its own through inflate. It can also be built, as
 * SignInYourOwnWayBinding does, by passing an already-inflated included view straight to bind.
 * bind resolves clear_text, suggestions_edittext and suggestions_search_icon in that order and
 * returns a binding only when all three exist.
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

public final class SiyowSearchViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView clearText;

  @NonNull
  public final EditText suggestionsEdittext;

  @NonNull
  public final ImageView suggestionsSearchIcon;

  private SiyowSearchViewBinding(@NonNull RelativeLayout rootView, @NonNull ImageView clearText,
      @NonNull EditText suggestionsEdittext, @NonNull ImageView suggestionsSearchIcon) {
    this.rootView = rootView;
    this.clearText = clearText;
    this.suggestionsEdittext = suggestionsEdittext;
    this.suggestionsSearchIcon = suggestionsSearchIcon;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SiyowSearchViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SiyowSearchViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand after inflation, so attachToParent true requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.siyow_search_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SiyowSearchViewBinding bind(@NonNull View rootView) {
    // id tracks the lookup in progress. If clear_text is present but suggestions_edittext is not,
    // the message names suggestions_edittext and the icon is never searched.
    int id;
    missingId: {
      id = R.id.clear_text;
      ImageView clearText = ViewBindings.findChildViewById(rootView, id);
      if (clearText == null) {
        break missingId;
      }

      id = R.id.suggestions_edittext;
      EditText suggestionsEdittext = ViewBindings.findChildViewById(rootView, id);
      if (suggestionsEdittext == null) {
        break missingId;
      }

      id = R.id.suggestions_search_icon;
      ImageView suggestionsSearchIcon = ViewBindings.findChildViewById(rootView, id);
      if (suggestionsSearchIcon == null) {
        break missingId;
      }

      // The root cast comes after all lookups, so when this is bound through an include, a root
      // that is not a RelativeLayout fails here with ClassCastException.
      return new SiyowSearchViewBinding((RelativeLayout) rootView, clearText, suggestionsEdittext,
          suggestionsSearchIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
