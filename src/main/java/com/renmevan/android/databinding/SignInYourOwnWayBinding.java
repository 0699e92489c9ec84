/*
 * Binds the sign_in_your_own_way layout, a LinearLayout root holding a RecyclerView, a CardView, a
 * TextView and an included section that SiyowSearchViewBinding wraps. bind resolves the children
 * in order. For the included section, it finds that section's root view and hands it to
 * SiyowSearchViewBinding.bind, so the nested binding's own checks run partway through this one.
 * Callers reach the nested EditText and icons through siyowSearchview.
 */
package com.renmevan.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renmevan.android.R;

public final class SignInYourOwnWayBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView siyowSearchSuggestions;

  /**
   * A nested binding, not a View; its getRoot() returns the included RelativeLayout.
   */
  @NonNull
  public final SiyowSearchViewBinding siyowSearchview;

  @NonNull
  public final CardView suggestionsCardview;

  @NonNull
  public final TextView suggestionsTextView;

  private SignInYourOwnWayBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView siyowSearchSuggestions, @NonNull SiyowSearchViewBinding siyowSearchview,
      @NonNull CardView suggestionsCardview, @NonNull TextView suggestionsTextView) {
    this.rootView = rootView;
    this.siyowSearchSuggestions = siyowSearchSuggestions;
    this.siyowSearchview = siyowSearchview;
    this.suggestionsCardview = suggestionsCardview;
    this.suggestionsTextView = suggestionsTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SignInYourOwnWayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only shapes layout params during inflation. The addView below throws
   * NullPointerException when attachToParent is true and parent is null.
   */
  @NonNull
  public static SignInYourOwnWayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sign_in_your_own_way, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SignInYourOwnWayBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.siyow_search_suggestions;
      RecyclerView siyowSearchSuggestions = ViewBindings.findChildViewById(rootView, id);
      if (siyowSearchSuggestions == null) {
        break missingId;
      }

      id = R.id.siyow_searchview;
      // Held as a plain View because the nested bind does its own RelativeLayout cast.
      View siyowSearchview = ViewBindings.findChildViewById(rootView, id);
      if (siyowSearchview == null) {
        break missingId;
      }
      // If the included view lacks clear_text, suggestions_edittext or suggestions_search_icon,
      // the nested bind throws with that id before suggestions_cardview is ever checked here.
      SiyowSearchViewBinding binding_siyowSearchview = SiyowSearchViewBinding.bind(siyowSearchview);

      id = R.id.suggestions_cardview;
      CardView suggestionsCardview = ViewBindings.findChildViewById(rootView, id);
      if (suggestionsCardview == null) {
        break missingId;
      }

      id = R.id.suggestions_textView;
      TextView suggestionsTextView = ViewBindings.findChildViewById(rootView, id);
      if (suggestionsTextView == null) {
        break missingId;
      }

      return new SignInYourOwnWayBinding((LinearLayout) rootView, siyowSearchSuggestions,
          binding_siyowSearchview, suggestionsCardview, suggestionsTextView);
    }
    // Only ids from this class's own lookups reach this point. Missing views inside the included
    // section are reported by the nested bind instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
