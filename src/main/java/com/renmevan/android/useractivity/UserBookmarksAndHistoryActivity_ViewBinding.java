/*
 * Binds nine views from UserBookmarksAndHistoryActivity's layout to its fields and clears them all
 * on unbind. Three fields are checked against a type: the drawer, the text box and the view pager.
 * The rest are bound as plain View. As in the other bindings, all lookups happen in the
 * constructor, and a second unbind throws.
 */
package com.renmevan.android.useractivity;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renmevan.android.R;
import com.renmevan.android.ui.EditTextWithCloseIcon;

public class UserBookmarksAndHistoryActivity_ViewBinding implements Unbinder {
  private UserBookmarksAndHistoryActivity target;

  public UserBookmarksAndHistoryActivity_ViewBinding(UserBookmarksAndHistoryActivity target) {
    // Searches the whole window decor view, so the activity's content view must be set before this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  public UserBookmarksAndHistoryActivity_ViewBinding(UserBookmarksAndHistoryActivity target, View source) {
    this.target = target;

    target.viewBookmarks = Utils.findRequiredView(source, R.id.view_bookmarks, "field 'viewBookmarks'");
    target.viewFrequentlyUsed = Utils.findRequiredView(source, R.id.view_frequently_used, "field 'viewFrequentlyUsed'");
    target.viewHistory = Utils.findRequiredView(source, R.id.view_history, "field 'viewHistory'");
    target.drawerLeft = Utils.findRequiredView(source, R.id.left_drawer, "field 'drawerLeft'");
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    target.viewFilterArea = Utils.findRequiredView(source, R.id.filter_parent_view, "field 'viewFilterArea'");
    // Requires the widget at this id to be an EditTextWithCloseIcon or a subclass of it. The
    // table-of-contents binding reads the same id as an EditText.
    target.filterText = Utils.findRequiredViewAsType(source, R.id.find_in_topic_input, "field 'filterText'", EditTextWithCloseIcon.class);
    // Kept as a plain View here, while the table-of-contents binding casts this same id to Button.
    target.doneButton = Utils.findRequiredView(source, R.id.done_button, "field 'doneButton'");
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.myuptodate_viewpager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    UserBookmarksAndHistoryActivity target = this.target;
    // Guards against a second unbind, since the first one set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewBookmarks = null;
    target.viewFrequentlyUsed = null;
    target.viewHistory = null;
    target.drawerLeft = null;
    target.drawerLayout = null;
    target.viewFilterArea = null;
    target.filterText = null;
    target.doneButton = null;
    target.viewPager = null;
  }
}
