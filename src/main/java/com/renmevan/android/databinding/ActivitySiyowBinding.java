/*
 * Holds typed references to the activity_siyow layout: a nested CustomSearchViewBinding for the
 * included search box, a RecyclerView and a CardView. bind checks the include first and then the
 * two other ids, and builds the binding only when all three are found. The first absent id is
 * named in a NullPointerException. The include is bound as soon as it is found, so a missing view
 * inside the search box layout is thrown by CustomSearchViewBinding.bind before recycler_view or
 * suggestion_card_view is looked up.
 */
package com.renmevan.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renmevan.android.R;

/**
 * Binding for the activity_siyow layout (SignInYourOwnWayActivity), rooted at a LinearLayout. The
 * included custom_search_view is bound through its own CustomSearchViewBinding.
 */
public final class ActivitySiyowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A binding rather than a view, so the search box's children are reached as
   * customSearchView.searchEditText and so on. Its getRoot is the root view of the included
   * layout.
   */
  @NonNull
  public final CustomSearchViewBinding customSearchView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final CardView suggestionCardView;

  private ActivitySiyowBinding(@NonNull LinearLayout rootView,
      @NonNull CustomSearchViewBinding customSearchView, @NonNull RecyclerView recyclerView,
      @NonNull CardView suggestionCardView) {
    this.rootView = rootView;
    this.customSearchView = customSearchView;
    this.recyclerView = recyclerView;
    this.suggestionCardView = suggestionCardView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySiyowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A parent, if given, only supplies layout params to inflate, and attaching is done through
   * addView. addView needs a non-null parent whenever attachToParent is true.
   */
  @NonNull
  public static ActivitySiyowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_siyow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySiyowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The include carries the id; its views are bound by the included layout's binding.
      id = R.id.custom_search_view;
      // Looked up as a plain View because its type is checked later: CustomSearchViewBinding.bind
      // casts it to RelativeLayout.
      View customSearchView = ViewBindings.findChildViewById(rootView, id);
      if (customSearchView == null) {
        break missingId;
      }
      CustomSearchViewBinding binding_customSearchView = CustomSearchViewBinding.bind(customSearchView);

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.suggestion_card_view;
      CardView suggestionCardView = ViewBindings.findChildViewById(rootView, id);
      if (suggestionCardView == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException after all lookups
      // have passed.
      return new ActivitySiyowBinding((LinearLayout) rootView, binding_customSearchView,
          recyclerView, suggestionCardView);
    }
    // id still holds the lookup that failed, so the message names it, for example id/recycler_view
    // when the list is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
