/*
 * Binds the page_list_new tree, which has the same eight required children as page_list. Its root
 * is a DrawerLayout that is also exposed as drawerLayout, so the binding holds nine view fields
 * besides the root. Both inflate overloads end in bind, which looks up children by id in field
 * order. bind casts the root partway through the sequence and throws naming the first missing
 * child.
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
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renmevan.android.R;
import com.renmevan.android.ui.EditTextWithCloseIcon;

public final class PageListNewBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final RelativeLayout deleteBar;

  @NonNull
  public final Button doneButton;

  /**
   * This is the same object as the root; bind fills it by casting rootView rather than by an id
   * lookup.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final TextView emptyListRow;

  @NonNull
  public final RelativeLayout filterParentView;

  @NonNull
  public final EditTextWithCloseIcon findInTopicInput;

  @NonNull
  public final TextView labelForList;

  @NonNull
  public final ListView list;

  @NonNull
  public final ImageView trashcanImage;

  private PageListNewBinding(@NonNull DrawerLayout rootView, @NonNull RelativeLayout deleteBar,
      @NonNull Button doneButton, @NonNull DrawerLayout drawerLayout, @NonNull TextView emptyListRow,
      @NonNull RelativeLayout filterParentView, @NonNull EditTextWithCloseIcon findInTopicInput,
      @NonNull TextView labelForList, @NonNull ListView list, @NonNull ImageView trashcanImage) {
    this.rootView = rootView;
    this.deleteBar = deleteBar;
    this.doneButton = doneButton;
    this.drawerLayout = drawerLayout;
    this.emptyListRow = emptyListRow;
    this.filterParentView = filterParentView;
    this.findInTopicInput = findInTopicInput;
    this.labelForList = labelForList;
    this.list = list;
    this.trashcanImage = trashcanImage;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PageListNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PageListNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only; with attachToParent true it must be non-null,
    // since addView below is called on it.
    View root = inflater.inflate(R.layout.page_list_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PageListNewBinding bind(@NonNull View rootView) {
    // The id being looked up is kept so a missing view can be named in the exception.
    int id;
    // A null lookup ends the block early and jumps to the throw, so only the first missing id in
    // the order delete_bar, done_button, empty_list_row and onward is reported.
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

      // The cast sits between the done_button and empty_list_row lookups. A wrong-typed root
      // missing delete_bar therefore reports that id. One that has both delete_bar and done_button
      // throws ClassCastException here, before the later children are checked.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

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

      // The list is found by the platform id android.R.id.list, so an error for it names a
      // resource in the android package.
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

      // The repeated cast yields the same object stored as drawerLayout, so getRoot and
      // drawerLayout are one view.
      return new PageListNewBinding((DrawerLayout) rootView, deleteBar, doneButton, drawerLayout,
          emptyListRow, filterParentView, findInTopicInput, labelForList, list, trashcanImage);
    }
    // The numeric id is resolved to its resource name for the message, and getResourceName throws
    // Resources.NotFoundException if the id cannot be resolved.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
