/*
 * Turns the bookmark and history list layout into typed view references. inflate builds
 * R.layout.fragment_user_bookmark_history and hands the root to bind, which finds five child
 * views, including a list under the platform id android.R.id.list. bind returns them in one
 * binding whose fields never change, or throws with the resource name of the first view that is
 * missing.
 */
package com.renmevan.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renmevan.android.R;

public final class FragmentUserBookmarkHistoryBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout deleteBar;

  @NonNull
  public final TextView emptyListRow;

  @NonNull
  public final TextView labelForList;

  @NonNull
  public final ListView list;

  @NonNull
  public final ImageView trashcanImage;

  private FragmentUserBookmarkHistoryBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout deleteBar, @NonNull TextView emptyListRow,
      @NonNull TextView labelForList, @NonNull ListView list, @NonNull ImageView trashcanImage) {
    this.rootView = rootView;
    this.deleteBar = deleteBar;
    this.emptyListRow = emptyListRow;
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
  public static FragmentUserBookmarkHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, leaving the root unattached and without parent-based layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUserBookmarkHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent helps the inflater build layout params but is not attached here, so the layout's
    // own root comes back. addView attaches it only when requested.
    View root = inflater.inflate(R.layout.fragment_user_bookmark_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUserBookmarkHistoryBinding bind(@NonNull View rootView) {
    int id;
    // Lookups stop at the first null. For example, if label_for_list is absent, deleteBar and
    // emptyListRow are found, then the break leaves id at R.id.label_for_list for the message.
    missingId: {
      id = R.id.delete_bar;
      RelativeLayout deleteBar = ViewBindings.findChildViewById(rootView, id);
      if (deleteBar == null) {
        break missingId;
      }

      id = R.id.empty_list_row;
      TextView emptyListRow = ViewBindings.findChildViewById(rootView, id);
      if (emptyListRow == null) {
        break missingId;
      }

      id = R.id.label_for_list;
      TextView labelForList = ViewBindings.findChildViewById(rootView, id);
      if (labelForList == null) {
        break missingId;
      }

      // This is the platform id, not one from the app's R class, so a missing list is reported
      // under an android-package name.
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

      // The cast needs the layout's root to be a RelativeLayout.
      return new FragmentUserBookmarkHistoryBinding((RelativeLayout) rootView, deleteBar,
          emptyListRow, labelForList, list, trashcanImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
