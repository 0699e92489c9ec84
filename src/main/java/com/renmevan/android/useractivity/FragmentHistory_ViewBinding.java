/*
 * Binds FragmentHistory's list and empty-row views from the inflated layout, failing when either
 * view is missing, and sets both fields back to null on unbind.
 */
package com.renmevan.android.useractivity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renmevan.android.R;

public class FragmentHistory_ViewBinding implements Unbinder {
  private FragmentHistory target;

  public FragmentHistory_ViewBinding(FragmentHistory target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, android.R.id.list, "field 'listView'", ListView.class);
    target.viewEmpty = Utils.findRequiredViewAsType(source, R.id.empty_list_row, "field 'viewEmpty'", TextView.class);
  }

  @Override
  public void unbind() {
    FragmentHistory target = this.target;
    // unbind works only once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.viewEmpty = null;
  }
}
