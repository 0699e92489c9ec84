/*
 * Turns the table of contents layout into typed view references: tabs, a filter row, a text input
 * of the app's EditTextWithCloseIcon type, a list and a title bar under a RelativeLayout root.
 * inflate builds the tree from R.layout.fragment_table_of_contents and passes the root to bind.
 * bind looks up ten views in a fixed order and returns a binding only if all of them exist;
 * otherwise it throws and names the first one missing. Fields are final and set only in the
 * private constructor.
 */
package com.renmevan.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.renmevan.android.R;
import com.renmevan.android.ui.EditTextWithCloseIcon;

public final class FragmentTableOfContentsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TabLayout basicsTabLayout;

  @NonNull
  public final Button doneButton;

  @NonNull
  public final TextView emptyListRow;

  @NonNull
  public final TextView filterDescription;

  @NonNull
  public final ImageView filterIcon;

  @NonNull
  public final RelativeLayout filterParentView;

  @NonNull
  public final EditTextWithCloseIcon findInTopicInput;

  @NonNull
  public final ListView list;

  @NonNull
  public final RelativeLayout newFilterRow;

  @NonNull
  public final TextView titleBar;

  /**
   * The constructor is private so instances exist only after bind has found all ten views.
   */
  private FragmentTableOfContentsBinding(@NonNull RelativeLayout rootView,
      @NonNull TabLayout basicsTabLayout, @NonNull Button doneButton,
      @NonNull TextView emptyListRow, @NonNull TextView filterDescription,
      @NonNull ImageView filterIcon, @NonNull RelativeLayout filterParentView,
      @NonNull EditTextWithCloseIcon findInTopicInput, @NonNull ListView list,
      @NonNull RelativeLayout newFilterRow, @NonNull TextView titleBar) {
    this.rootView = rootView;
    this.basicsTabLayout = basicsTabLayout;
    this.doneButton = doneButton;
    this.emptyListRow = emptyListRow;
    this.filterDescription = filterDescription;
    this.filterIcon = filterIcon;
    this.filterParentView = filterParentView;
    this.findInTopicInput = findInTopicInput;
    this.list = list;
    this.newFilterRow = newFilterRow;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTableOfContentsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the caller is responsible for attaching the returned root and its
    // layout params come from no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTableOfContentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets the inflater build suitable layout params
    // while the method still returns the layout's root. Attaching happens only in the branch
    // below.
    View root = inflater.inflate(R.layout.fragment_table_of_contents, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTableOfContentsBinding bind(@NonNull View rootView) {
    // id lives outside the labeled block so that the throw after it can report whichever id was
    // being looked up when the break happened.
    int id;
    // For example, if find_in_topic_input is missing, the six lookups before it succeed, the break
    // leaves id at R.id.find_in_topic_input, and the three views after it are never looked up.
    missingId: {
      id = R.id.basics_tab_layout;
      TabLayout basicsTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (basicsTabLayout == null) {
        break missingId;
      }

      id = R.id.done_button;
      Button doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.empty_list_row;
      TextView emptyListRow = ViewBindings.findChildViewById(rootView, id);
      if (emptyListRow == null) {
        break missingId;
      }

      id = R.id.filter_description;
      TextView filterDescription = ViewBindings.findChildViewById(rootView, id);
      if (filterDescription == null) {
        break missingId;
      }

      id = R.id.filter_icon;
      ImageView filterIcon = ViewBindings.findChildViewById(rootView, id);
      if (filterIcon == null) {
        break missingId;
      }

      id = R.id.filter_parent_view;
      RelativeLayout filterParentView = ViewBindings.findChildViewById(rootView, id);
      if (filterParentView == null) {
        break missingId;
      }

      id = R.id.find_in_topic_input;
      EditTextWithCloseIcon findInTopicInput = ViewBindings.findChildViewById(rootView, id);
      if (findInTopicInput == null) {
        break missingId;
      }

      // This id comes from the platform's android.R table, so if the view is missing, the error
      // names an android-package resource rather than one of the app's.
      id = android.R.id.list;
      ListView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.new_filter_row;
      RelativeLayout newFilterRow = ViewBindings.findChildViewById(rootView, id);
      if (newFilterRow == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TextView titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      // The root must be a RelativeLayout for this cast to succeed, otherwise a ClassCastException
      // is thrown instead of the missing-view exception.
      return new FragmentTableOfContentsBinding((RelativeLayout) rootView, basicsTabLayout,
          doneButton, emptyListRow, filterDescription, filterIcon, filterParentView,
          findInTopicInput, list, newFilterRow, titleBar);
    }
    // getResourceName gives a readable name such as package:id/name for the id that broke out of
    // the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
