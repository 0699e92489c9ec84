/*
 * Butter Knife binding for MultiSectionedListActivityBase. It assigns the filter parent view,
 * filter box and done button from a source view, by default the window's decor view, and failing
 * if a required view is absent. unbind then clears those three fields.
 */
package com.renmevan.android;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MultiSectionedListActivityBase_ViewBinding implements Unbinder {
  private MultiSectionedListActivityBase target;

  public MultiSectionedListActivityBase_ViewBinding(MultiSectionedListActivityBase target) {
    this(target, target.getWindow().getDecorView());
  }

  public MultiSectionedListActivityBase_ViewBinding(MultiSectionedListActivityBase target,
      View source) {
    this.target = target;

    target.filterParentView = Utils.findRequiredView(source, R.id.filter_parent_view, "field 'filterParentView'");
    target.filterInputBox = Utils.findRequiredViewAsType(source, R.id.find_in_topic_input, "field 'filterInputBox'", EditText.class);
    target.doneButton = Utils.findRequiredViewAsType(source, R.id.done_button, "field 'doneButton'", Button.class);
  }

  @Override
  public void unbind() {
    MultiSectionedListActivityBase target = this.target;
    // A second unbind throws, because the first call has already dropped the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.filterParentView = null;
    target.filterInputBox = null;
    target.doneButton = null;
  }
}
