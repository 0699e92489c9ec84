/*
 * Copies the three views FeedbackActivity needs into its fields and later clears them. The
 * one-argument constructor searches the window's decor view. Each lookup is a required one, so a
 * layout missing any of these ids fails at bind time.
 */
package com.renmevan.android.home;

import android.view.View;
import android.widget.EditText;

import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renmevan.android.R;

public class FeedbackActivity_ViewBinding implements Unbinder {
  private FeedbackActivity target;

  public FeedbackActivity_ViewBinding(FeedbackActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FeedbackActivity_ViewBinding(FeedbackActivity target, View source) {
    this.target = target;

    target.textField = Utils.findRequiredViewAsType(source, R.id.text_field, "field 'textField'", EditText.class);
    target.drawerLeft = Utils.findRequiredView(source, R.id.left_drawer, "field 'drawerLeft'");
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
  }

  @Override
  public void unbind() {
    FeedbackActivity target = this.target;
    // The target is set to null before the fields are cleared, so a second unbind throws instead
    // of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textField = null;
    target.drawerLeft = null;
    target.drawerLayout = null;
  }
}
