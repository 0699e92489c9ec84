/*
 * Binds the page_list tree, a RelativeLayout root whose eight required children are exposed as
 * final fields: a ListView, two TextViews, a Button, an ImageView, a custom text input and two
 * nested RelativeLayouts. Both inflate overloads end in bind. bind resolves the children by id in
 * a fixed order and throws naming the first one that is missing. A returned binding therefore
 * always has every field set.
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

import com.renmevan.android.R;
import com.renmevan.android.ui.EditTextWithCloseIcon;

public final class PageListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout deleteBar;

  @NonNull
  public final Button doneButton;

  @NonNull
  public final TextView emptyListRow;

  @NonNull
  public final RelativeLayout filterParentView;

  @NonNull
  public final EditTextWithCloseIcon findInTopicInput;

  @NonNull
  public final TextView labelForList;

  /**
   * Unlike the other fields, this ListView is found through the platform id android.R.id.list, so
   * the layout must declare the list with that platform id rather than an app id.
   */
  @NonNull
  public final ListView list;

  @NonNull
  public final ImageView trashcanImage;

  private PageListBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout deleteBar,
      @NonNull Button doneButton, @NonNull TextView emptyListRow,
      @NonNull RelativeLayout filterParentView, @NonNull EditTextWithCloseIcon findInTopicInput,
      @NonNull TextView labelForList, @NonNull ListView list, @NonNull ImageView trashcanImage) {
    this.rootView = rootView;
    this.deleteBar = deleteBar;
    this.doneButton = doneButton;
    this.emptyListRow = emptyListRow;
    this.filterParentView = filterParentView;
    this.findInTopicInput = findInTopicInput;
    this.labelForList = labelForList;
    this.list = list;
    this.trashcanImage = trashcanImage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PageListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PageListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params; attachment happens below, and attachToParent true
    // with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.page_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PageListBinding bind(@NonNull View rootView) {
    // The id being looked up is kept so a missing view can be named in the exception.
    int id;
    // Lookups run in field order; the first null one breaks out to the throw, so with done_button
    // and trashcan_image both missing only done_button is named.
    missingId: {
      id = R.id.delete_bar;
      RelativeLayout deleteBar = ViewBindings.findChildViewById(rootView, id);
      if (deleteBar == null) {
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

      id = R.id.label_for_list;
      TextView labelForList = ViewBindings.findChildViewById(rootView, id);
      if (labelForList == null) {
        break missingId;
      }

      // Because this id belongs to the platform's R class, a missing list is reported under the
      // android package name rather than the app's.
      id = android.R.id.list;
      ListView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.trashcan_image;
      ImageView trashcanImage = ViewBindings.findChildViewById(rootView, id);
      if (trashcanImage == null) {
        break missingId;
      }

      // The cast comes after every lookup, so a wrong root type surfaces only once all eight
      // children were found.
      return new PageListBinding((RelativeLayout) rootView, deleteBar, doneButton, emptyListRow,
          filterParentView, findInTopicInput, labelForList, list, trashcanImage);
    }
    // getResourceName turns the numeric id back into its package:type/entry name for the message,
    // and it throws Resources.NotFoundException if the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
