/*
 * Binds the user_bookmarks_and_history layout, whose DrawerLayout root contains a done button, a
 * filter container, an EditTextWithCloseIcon input, a ViewPager with a TabLayout and a view-type
 * container. inflate builds the tree and bind resolves six children by id, takes the drawer from
 * the root itself, then passes all seven to the constructor.
 */
package com.renmevan.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.renmevan.android.R;
import com.renmevan.android.ui.EditTextWithCloseIcon;

public final class UserBookmarksAndHistoryBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final Button doneButton;

  /**
   * The same DrawerLayout object as rootView, exposed publicly under its layout name while getRoot
   * returns it through the ViewBinding interface.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final RelativeLayout filterParentView;

  /**
   * The lookup is generic, so if the view at find_in_topic_input is not an EditTextWithCloseIcon,
   * the assignment in bind throws ClassCastException instead of the missing-view error.
   */
  @NonNull
  public final EditTextWithCloseIcon findInTopicInput;

  @NonNull
  public final ViewPager myuptodateViewpager;

  @NonNull
  public final TabLayout shortcutsTabLayout;

  @NonNull
  public final LinearLayout viewTypeContainer;

  private UserBookmarksAndHistoryBinding(@NonNull DrawerLayout rootView, @NonNull Button doneButton,
      @NonNull DrawerLayout drawerLayout, @NonNull RelativeLayout filterParentView,
      @NonNull EditTextWithCloseIcon findInTopicInput, @NonNull ViewPager myuptodateViewpager,
      @NonNull TabLayout shortcutsTabLayout, @NonNull LinearLayout viewTypeContainer) {
    this.rootView = rootView;
    this.doneButton = doneButton;
    this.drawerLayout = drawerLayout;
    this.filterParentView = filterParentView;
    this.findInTopicInput = findInTopicInput;
    this.myuptodateViewpager = myuptodateViewpager;
    this.shortcutsTabLayout = shortcutsTabLayout;
    this.viewTypeContainer = viewTypeContainer;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserBookmarksAndHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: root-level layout attributes are not applied and the drawer is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserBookmarksAndHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters; addView below attaches, and throws on a null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.user_bookmarks_and_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserBookmarksAndHistoryBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.done_button;
      Button doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      // The root is reused as the drawer with no lookup, so id stays at R.id.done_button; a root
      // that is not a DrawerLayout throws ClassCastException here, not the missing-view message.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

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

      id = R.id.myuptodate_viewpager;
      ViewPager myuptodateViewpager = ViewBindings.findChildViewById(rootView, id);
      if (myuptodateViewpager == null) {
        break missingId;
      }

      id = R.id.shortcuts_tab_layout;
      TabLayout shortcutsTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (shortcutsTabLayout == null) {
        break missingId;
      }

      id = R.id.view_type_container;
      LinearLayout viewTypeContainer = ViewBindings.findChildViewById(rootView, id);
      if (viewTypeContainer == null) {
        break missingId;
      }

      // drawerLayout and the cast rootView are one reference, passed twice.
      return new UserBookmarksAndHistoryBinding((DrawerLayout) rootView, doneButton, drawerLayout,
          filterParentView, findInTopicInput, myuptodateViewpager, shortcutsTabLayout,
          viewTypeContainer);
    }
    // id names the failed lookup; with only view_type_container absent, the five earlier views
    // were found and the message names view_type_container.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
