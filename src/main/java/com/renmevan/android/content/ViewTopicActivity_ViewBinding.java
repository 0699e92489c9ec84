/*
 * Looks up the views of a topic screen by resource id, stores them in the activity's fields, and
 * clears those fields again on unbind. A constructor resolves each view from a root view: either
 * one passed in, or the activity window's decor view. unbind nulls the same set of fields so the
 * activity stops holding those views. Between the two calls the binding keeps the target activity
 * in its one field, and that field also marks that unbind may run only once.
 */
package com.renmevan.android.content;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renmevan.android.R;
import com.renmevan.android.ui.EditTextWithCloseIcon;
import com.renmevan.android.ui.floatingsearchview.FloatingSearchView;

/**
 * Implements the Unbinder contract so the owner can release all the bound views with one unbind
 * call.
 */
public class ViewTopicActivity_ViewBinding implements Unbinder {
  /**
   * This is non-null from construction until unbind sets it to null, and a second unbind call
   * fails on that null.
   */
  private ViewTopicActivity target;

  /**
   * Uses the window decor view as the lookup root, so every id below must exist in the activity's
   * window hierarchy when this runs.
   */
  public ViewTopicActivity_ViewBinding(ViewTopicActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup is required: Butter Knife's helper throws IllegalStateException naming the quoted
   * field when the id is missing under source. The typed variant also fails when the found view is
   * not of the given class, so a layout change that drops or retypes one of these views fails here
   * rather than later.
   */
  public ViewTopicActivity_ViewBinding(ViewTopicActivity target, View source) {
    this.target = target;

    target.coachmarkLayout = Utils.findRequiredViewAsType(source, R.id.coachmark_layout, "field 'coachmarkLayout'", RelativeLayout.class);
    // titleWrapper, drawerLeft and calcSpace use the untyped lookup, so they bind as plain View
    // and accept any view class at their ids.
    target.titleWrapper = Utils.findRequiredView(source, R.id.title_wrapper, "field 'titleWrapper'");
    target.detailView = Utils.findRequiredViewAsType(source, R.id.detailView, "field 'detailView'", FrameLayout.class);
    target.graphicsView = Utils.findRequiredViewAsType(source, R.id.graphicsView, "field 'graphicsView'", FrameLayout.class);
    target.focusableContainer = Utils.findRequiredViewAsType(source, R.id.outer_container, "field 'focusableContainer'", RelativeLayout.class);
    target.findInTopicTopBar = Utils.findRequiredViewAsType(source, R.id.find_in_topic_top_bar, "field 'findInTopicTopBar'", RelativeLayout.class);
    // The typed lookup checks against the app's own EditTextWithCloseIcon, so the layout must
    // declare that class or a subclass at this id.
    target.findInTopicInput = Utils.findRequiredViewAsType(source, R.id.find_in_topic_input, "field 'findInTopicInput'", EditTextWithCloseIcon.class);
    target.topicNavBar = Utils.findRequiredViewAsType(source, R.id.topic_navigation_bar, "field 'topicNavBar'", LinearLayout.class);
    target.findInTopicToggle = Utils.findRequiredViewAsType(source, R.id.topic_find, "field 'findInTopicToggle'", ConstraintLayout.class);
    target.outlineTopicToggle = Utils.findRequiredViewAsType(source, R.id.topic_toggle_text, "field 'outlineTopicToggle'", TextView.class);
    target.toggleViewState = Utils.findRequiredViewAsType(source, R.id.viewstate_toggle, "field 'toggleViewState'", ConstraintLayout.class);
    target.iconToggle = Utils.findRequiredViewAsType(source, R.id.icon_toggle, "field 'iconToggle'", ImageView.class);
    target.overflowMenuButton = Utils.findRequiredViewAsType(source, R.id.topic_more, "field 'overflowMenuButton'", ConstraintLayout.class);
    target.rateButton = Utils.findRequiredViewAsType(source, R.id.topic_rate, "field 'rateButton'", ConstraintLayout.class);
    target.rateWindow = Utils.findRequiredViewAsType(source, R.id.feedback_window, "field 'rateWindow'", ConstraintLayout.class);
    target.staleMessageContainer = Utils.findRequiredViewAsType(source, R.id.stale_warning_container, "field 'staleMessageContainer'", RelativeLayout.class);
    target.drawerLeft = Utils.findRequiredView(source, R.id.left_drawer, "field 'drawerLeft'");
    target.bookmarkButton = Utils.findRequiredViewAsType(source, R.id.topic_bookmark, "field 'bookmarkButton'", ConstraintLayout.class);
    target.bookmark_icon = Utils.findRequiredViewAsType(source, R.id.topic_bookmark_icon, "field 'bookmark_icon'", ImageView.class);
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    target.dimBackgroundLayout = Utils.findRequiredViewAsType(source, R.id.dim_background, "field 'dimBackgroundLayout'", FrameLayout.class);
    target.floatingSearchView = Utils.findRequiredViewAsType(source, R.id.floating_search_view, "field 'floatingSearchView'", FloatingSearchView.class);
    target.calcSpace = Utils.findRequiredView(source, R.id.calc_space, "field 'calcSpace'");
    target.subHeadingText = Utils.findRequiredViewAsType(source, R.id.subheading_text, "field 'subHeadingText'", TextView.class);
    target.topicSelector = Utils.findRequiredViewAsType(source, R.id.topic_selector, "field 'topicSelector'", TextView.class);
    target.graphicSelector = Utils.findRequiredViewAsType(source, R.id.graphic_selector, "field 'graphicSelector'", TextView.class);
    target.topicsGraphicsTab = Utils.findRequiredViewAsType(source, R.id.topic_graphics_switch, "field 'topicsGraphicsTab'", LinearLayout.class);
    target.findInTopicIcon = Utils.findRequiredViewAsType(source, R.id.find_in_topic_icon, "field 'findInTopicIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    // The target is read into a local before the field is cleared, so the nulling below still
    // reaches the activity after this binding forgets it.
    ViewTopicActivity target = this.target;
    // A second call finds the field already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears each field set in the constructor; a field added there needs a matching line here, or
    // the activity keeps that view after unbind.
    target.coachmarkLayout = null;
    target.titleWrapper = null;
    target.detailView = null;
    target.graphicsView = null;
    target.focusableContainer = null;
    target.findInTopicTopBar = null;
    target.findInTopicInput = null;
    target.topicNavBar = null;
    target.findInTopicToggle = null;
    target.outlineTopicToggle = null;
    target.toggleViewState = null;
    target.iconToggle = null;
    target.overflowMenuButton = null;
    target.rateButton = null;
    target.rateWindow = null;
    target.staleMessageContainer = null;
    target.drawerLeft = null;
    target.bookmarkButton = null;
    target.bookmark_icon = null;
    target.drawerLayout = null;
    target.dimBackgroundLayout = null;
    target.floatingSearchView = null;
    target.calcSpace = null;
    target.subHeadingText = null;
    target.topicSelector = null;
    target.graphicSelector = null;
    target.topicsGraphicsTab = null;
    target.findInTopicIcon = null;
  }
}
