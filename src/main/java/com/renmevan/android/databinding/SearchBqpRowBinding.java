/*
 * Binds a search row whose root LinearLayout is also exposed as bqpMain. The root holds a tab
 * container and TabLayout, a title label and text, a translate text, left and right chevron
 * buttons, a title layout and a nested row. inflate builds search_bqp_row and delegates to bind.
 * bind resolves the children in a fixed order and wraps the included kpp_sub_bqp view in its own
 * SearchKppRowBinding before building the instance. Any missing child ends binding with a
 * NullPointerException naming it.
 */
package com.renmevan.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.renmevan.android.R;

public final class SearchBqpRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout bqpMain;

  @NonNull
  public final RelativeLayout bqpTabContainer;

  @NonNull
  public final TabLayout bqpTabLayout;

  @NonNull
  public final TextView bqpTitleLabel;

  @NonNull
  public final TextView bqpTitleText;

  @NonNull
  public final TextView bqpTranslate;

  /**
   * Binding for the nested row, made by SearchKppRowBinding.bind on the kpp_sub_bqp view, so that
   * row's children are reached through this object.
   */
  @NonNull
  public final SearchKppRowBinding kppSubBqp;

  @NonNull
  public final ImageButton leftChevron;

  @NonNull
  public final ImageButton rightChevron;

  @NonNull
  public final LinearLayout titleLayout;

  private SearchBqpRowBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout bqpMain,
      @NonNull RelativeLayout bqpTabContainer, @NonNull TabLayout bqpTabLayout,
      @NonNull TextView bqpTitleLabel, @NonNull TextView bqpTitleText,
      @NonNull TextView bqpTranslate, @NonNull SearchKppRowBinding kppSubBqp,
      @NonNull ImageButton leftChevron, @NonNull ImageButton rightChevron,
      @NonNull LinearLayout titleLayout) {
    this.rootView = rootView;
    this.bqpMain = bqpMain;
    this.bqpTabContainer = bqpTabContainer;
    this.bqpTabLayout = bqpTabLayout;
    this.bqpTitleLabel = bqpTitleLabel;
    this.bqpTitleText = bqpTitleText;
    this.bqpTranslate = bqpTranslate;
    this.kppSubBqp = kppSubBqp;
    this.leftChevron = leftChevron;
    this.rightChevron = rightChevron;
    this.titleLayout = titleLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchBqpRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchBqpRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is used only for layout params at this step. With attachToParent true, parent must be
    // non-null or addView throws.
    View root = inflater.inflate(R.layout.search_bqp_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchBqpRowBinding bind(@NonNull View rootView) {
    // When a required child is missing, id holds the ID that was not found.
    int id;
    missingId: {
      // The root itself serves as bqpMain, so it is not searched for among its children and needs
      // no id; bqpMain and rootView are the same view.
      LinearLayout bqpMain = (LinearLayout) rootView;

      // Lookups run in this order, so with several children missing only the first is named. If
      // bqp_tab_layout and left_chevron are both absent, id still holds bqp_tab_layout when the
      // block exits.
      id = R.id.bqp_tab_container;
      RelativeLayout bqpTabContainer = ViewBindings.findChildViewById(rootView, id);
      if (bqpTabContainer == null) {
        break missingId;
      }

      id = R.id.bqp_tab_layout;
      TabLayout bqpTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (bqpTabLayout == null) {
        break missingId;
      }

      id = R.id.bqp_title_label;
      TextView bqpTitleLabel = ViewBindings.findChildViewById(rootView, id);
      if (bqpTitleLabel == null) {
        break missingId;
      }

      id = R.id.bqp_title_text;
      TextView bqpTitleText = ViewBindings.findChildViewById(rootView, id);
      if (bqpTitleText == null) {
        break missingId;
      }

      id = R.id.bqp_translate;
      TextView bqpTranslate = ViewBindings.findChildViewById(rootView, id);
      if (bqpTranslate == null) {
        break missingId;
      }

      id = R.id.kpp_sub_bqp;
      View kppSubBqp = ViewBindings.findChildViewById(rootView, id);
      if (kppSubBqp == null) {
        break missingId;
      }
      // The nested row is bound before the remaining lookups. A missing child inside kpp_sub_bqp,
      // such as kpp_recycler_view, therefore throws from SearchKppRowBinding.bind with that
      // child's name, even when a later child here is also missing.
      SearchKppRowBinding binding_kppSubBqp = SearchKppRowBinding.bind(kppSubBqp);

      id = R.id.left_chevron;
      ImageButton leftChevron = ViewBindings.findChildViewById(rootView, id);
      if (leftChevron == null) {
        break missingId;
      }

      id = R.id.right_chevron;
      ImageButton rightChevron = ViewBindings.findChildViewById(rootView, id);
      if (rightChevron == null) {
        break missingId;
      }

      id = R.id.title_layout;
      LinearLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      // The cast needs a LinearLayout root, the same cast already applied to bqpMain, so another
      // root type fails earlier at that assignment.
      return new SearchBqpRowBinding((LinearLayout) rootView, bqpMain, bqpTabContainer, bqpTabLayout,
          bqpTitleLabel, bqpTitleText, bqpTranslate, binding_kppSubBqp, leftChevron, rightChevron,
          titleLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
