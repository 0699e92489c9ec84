/*
 * Binds the four annotated view fields of ContentFeedbackActivity by id, and clears them again on
 * unbind. The one-argument constructor searches the activity window's decor view. Lookups fail
 * when a required view is missing or has the wrong type, and the quoted field description is used
 * in the failure.
 */
package com.renmevan.android.content;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renmevan.android.R;

public class ContentFeedbackActivity_ViewBinding implements Unbinder {
  private ContentFeedbackActivity target;

  @UiThread
  public ContentFeedbackActivity_ViewBinding(ContentFeedbackActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ContentFeedbackActivity_ViewBinding(ContentFeedbackActivity target, View source) {
    this.target = target;

    target.textField = Utils.findRequiredViewAsType(source, R.id.text_field, "field 'textField'", EditText.class);
    target.topicInfoField = Utils.findRequiredViewAsType(source, R.id.topic_info, "field 'topicInfoField'", EditText.class);
    target.drawerLeft = Utils.findRequiredView(source, R.id.left_drawer, "field 'drawerLeft'");
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContentFeedbackActivity target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textField = null;
    target.topicInfoField = null;
    target.drawerLeft = null;
    target.drawerLayout = null;
  }
}
