/*
 * Finds eleven views inside a given root view by resource id and stores them in fields of a
 * FragmentTableOfContents, then sets those fields back to null on unbind. The constructor does
 * every lookup right away, so the fragment's layout must already be inflated into source. The
 * fields stay usable from construction until the one allowed call to unbind.
 */
package com.renmevan.android.content;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renmevan.android.R;

public class FragmentTableOfContents_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind, which sets it to null. A null value here means the bindings
   * are already cleared.
   */
  private FragmentTableOfContents target;

  /**
   * Every listed id must be present in source. The lookup helpers throw if a view is missing, or
   * if a typed lookup finds a view of another class, and the quoted text names the field in that
   * error.
   */
  public FragmentTableOfContents_ViewBinding(FragmentTableOfContents target, View source) {
    this.target = target;

    target.viewParentFilter = Utils.findRequiredView(source, R.id.filter_parent_view, "field 'viewParentFilter'");
    target.filterInputBox = Utils.findRequiredViewAsType(source, R.id.find_in_topic_input, "field 'filterInputBox'", EditText.class);
    target.doneButton = Utils.findRequiredViewAsType(source, R.id.done_button, "field 'doneButton'", Button.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'title'", TextView.class);
    // Uses the platform id android.R.id.list rather than an app id, so the layout must give its
    // ListView that id.
    target.listView = Utils.findRequiredViewAsType(source, android.R.id.list, "field 'listView'", ListView.class);
    target.basicsToolBar = Utils.findRequiredViewAsType(source, R.id.basics_filtering, "field 'basicsToolBar'", LinearLayout.class);
    target.basicsToggle = Utils.findRequiredViewAsType(source, R.id.the_basics, "field 'basicsToggle'", TextView.class);
    target.beyondToggle = Utils.findRequiredViewAsType(source, R.id.beyond_basic, "field 'beyondToggle'", TextView.class);
    target.filterIcon = Utils.findRequiredViewAsType(source, R.id.filter_icon, "field 'filterIcon'", ImageView.class);
    target.filterDescription = Utils.findRequiredViewAsType(source, R.id.filter_description, "field 'filterDescription'", TextView.class);
    target.newFilterRow = Utils.findRequiredView(source, R.id.new_filter_row, "field 'newFilterRow'");
  }

  @Override
  public void unbind() {
    FragmentTableOfContents target = this.target;
    // A second call throws instead of doing nothing, because the first call already set the target
    // to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting every view field to null drops the fragment's references to the old view tree.
    target.viewParentFilter = null;
    target.filterInputBox = null;
    target.doneButton = null;
    target.title = null;
    target.listView = null;
    target.basicsToolBar = null;
    target.basicsToggle = null;
    target.beyondToggle = null;
    target.filterIcon = null;
    target.filterDescription = null;
    target.newFilterRow = null;
  }
}
