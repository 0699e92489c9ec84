/*
 * Binds the view_multiple_assets layout, whose root is a DrawerLayout, to one typed field per
 * required view. inflate creates the layout detached, optionally attaches it, and passes the root
 * to bind. bind looks up twenty-three children by id in a fixed order and wraps the
 * feedback_window view in its own RatePopupWindowBinding. It then either builds the instance or
 * throws a NullPointerException naming the first id not found. The constructor is private and
 * every field is final, so each binding holds exactly the views found in the tree it was built
 * from.
 */
package com.renmevan.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renmevan.android.R;

public final class ViewMultipleAssetsBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final LinearLayout back;

  @NonNull
  public final FrameLayout dimBackground;

  /**
   * Same object as rootView: bind casts the root instead of searching for a child.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  /**
   * A nested binding rather than a View. bind builds it from the view found under the
   * feedback_window id.
   */
  @NonNull
  public final RatePopupWindowBinding feedbackWindow;

  @NonNull
  public final FrameLayout fragWebview;

  /**
   * The bookmark, more, rate and share controls each consist of a ConstraintLayout plus an
   * ImageView and a TextView, all looked up separately; all three ids of each control must resolve
   * for bind to succeed.
   */
  @NonNull
  public final ConstraintLayout graphicBookmark;

  @NonNull
  public final ImageView graphicBookmarkIcon;

  @NonNull
  public final TextView graphicBookmarkText;

  @NonNull
  public final LinearLayout graphicCounter;

  @NonNull
  public final ConstraintLayout graphicMore;

  @NonNull
  public final ImageView graphicMoreIcon;

  @NonNull
  public final TextView graphicMoreText;

  @NonNull
  public final ConstraintLayout graphicRate;

  @NonNull
  public final ImageView graphicRateIcon;

  @NonNull
  public final TextView graphicRateText;

  @NonNull
  public final ConstraintLayout graphicShare;

  @NonNull
  public final ImageView graphicShareIcon;

  @NonNull
  public final TextView graphicShareText;

  @NonNull
  public final TextView indexText;

  @NonNull
  public final RelativeLayout leftDrawer;

  @NonNull
  public final LinearLayout multipleAssetBottomBar;

  @NonNull
  public final LinearLayout next;

  @NonNull
  public final FrameLayout optionsPanel;

  @NonNull
  public final RelativeLayout outerContainer;

  /**
   * Private: instances come only from bind, which calls this constructor after every lookup has
   * returned a non-null view.
   */
  private ViewMultipleAssetsBinding(@NonNull DrawerLayout rootView, @NonNull LinearLayout back,
      @NonNull FrameLayout dimBackground, @NonNull DrawerLayout drawerLayout,
      @NonNull RatePopupWindowBinding feedbackWindow, @NonNull FrameLayout fragWebview,
      @NonNull ConstraintLayout graphicBookmark, @NonNull ImageView graphicBookmarkIcon,
      @NonNull TextView graphicBookmarkText, @NonNull LinearLayout graphicCounter,
      @NonNull ConstraintLayout graphicMore, @NonNull ImageView graphicMoreIcon,
      @NonNull TextView graphicMoreText, @NonNull ConstraintLayout graphicRate,
      @NonNull ImageView graphicRateIcon, @NonNull TextView graphicRateText,
      @NonNull ConstraintLayout graphicShare, @NonNull ImageView graphicShareIcon,
      @NonNull TextView graphicShareText, @NonNull TextView indexText,
      @NonNull RelativeLayout leftDrawer, @NonNull LinearLayout multipleAssetBottomBar,
      @NonNull LinearLayout next, @NonNull FrameLayout optionsPanel,
      @NonNull RelativeLayout outerContainer) {
    this.rootView = rootView;
    this.back = back;
    this.dimBackground = dimBackground;
    this.drawerLayout = drawerLayout;
    this.feedbackWindow = feedbackWindow;
    this.fragWebview = fragWebview;
    this.graphicBookmark = graphicBookmark;
    this.graphicBookmarkIcon = graphicBookmarkIcon;
    this.graphicBookmarkText = graphicBookmarkText;
    this.graphicCounter = graphicCounter;
    this.graphicMore = graphicMore;
    this.graphicMoreIcon = graphicMoreIcon;
    this.graphicMoreText = graphicMoreText;
    this.graphicRate = graphicRate;
    this.graphicRateIcon = graphicRateIcon;
    this.graphicRateText = graphicRateText;
    this.graphicShare = graphicShare;
    this.graphicShareIcon = graphicShareIcon;
    this.graphicShareText = graphicShareText;
    this.indexText = indexText;
    this.leftDrawer = leftDrawer;
    this.multipleAssetBottomBar = multipleAssetBottomBar;
    this.next = next;
    this.optionsPanel = optionsPanel;
    this.outerContainer = outerContainer;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMultipleAssetsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root gets no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMultipleAssetsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached. Attaching, when requested, is done below by addView, so bind always
    // receives the inflated root itself.
    View root = inflater.inflate(R.layout.view_multiple_assets, parent, false);
    // Requires a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMultipleAssetsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Lookups run in the alphabetical order of the fields, and the first null breaks out with id
    // still set. For example, if both back and next are missing, the exception names back, because
    // back is checked first.
    missingId: {
      id = R.id.back;
      LinearLayout back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.dim_background;
      FrameLayout dimBackground = ViewBindings.findChildViewById(rootView, id);
      if (dimBackground == null) {
        break missingId;
      }

      // The root is cast here, after back and dim_background have been found. A root that is not a
      // DrawerLayout throws ClassCastException, and no later lookup runs.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.feedback_window;
      // Fetched as a plain View because what is needed is the subtree to hand to
      // RatePopupWindowBinding, not a specific widget type.
      View feedbackWindow = ViewBindings.findChildViewById(rootView, id);
      if (feedbackWindow == null) {
        break missingId;
      }
      // Runs before frag_webview is checked, so any exception thrown inside the nested bind
      // propagates from here, ahead of checks for views missing later in the order.
      RatePopupWindowBinding binding_feedbackWindow = RatePopupWindowBinding.bind(feedbackWindow);

      id = R.id.frag_webview;
      FrameLayout fragWebview = ViewBindings.findChildViewById(rootView, id);
      if (fragWebview == null) {
        break missingId;
      }

      // Bookmark control: the container, icon and label are each required, checked in that order.
      id = R.id.graphic_bookmark;
      ConstraintLayout graphicBookmark = ViewBindings.findChildViewById(rootView, id);
      if (graphicBookmark == null) {
        break missingId;
      }

      id = R.id.graphic_bookmark_icon;
      ImageView graphicBookmarkIcon = ViewBindings.findChildViewById(rootView, id);
      if (graphicBookmarkIcon == null) {
        break missingId;
      }

      id = R.id.graphic_bookmark_text;
      TextView graphicBookmarkText = ViewBindings.findChildViewById(rootView, id);
      if (graphicBookmarkText == null) {
        break missingId;
      }

      // A missing graphic_counter is reported only if the whole bookmark group was found, since it
      // follows that group in the check order.
      id = R.id.graphic_counter;
      LinearLayout graphicCounter = ViewBindings.findChildViewById(rootView, id);
      if (graphicCounter == null) {
        break missingId;
      }

      // The more, rate and share groups repeat the same container, icon, text sequence of three
      // checks.
      id = R.id.graphic_more;
      ConstraintLayout graphicMore = ViewBindings.findChildViewById(rootView, id);
      if (graphicMore == null) {
        break missingId;
      }

      id = R.id.graphic_more_icon;
      ImageView graphicMoreIcon = ViewBindings.findChildViewById(rootView, id);
      if (graphicMoreIcon == null) {
        break missingId;
      }

      id = R.id.graphic_more_text;
      TextView graphicMoreText = ViewBindings.findChildViewById(rootView, id);
      if (graphicMoreText == null) {
        break missingId;
      }

      id = R.id.graphic_rate;
      ConstraintLayout graphicRate = ViewBindings.findChildViewById(rootView, id);
      if (graphicRate == null) {
        break missingId;
      }

      id = R.id.graphic_rate_icon;
      ImageView graphicRateIcon = ViewBindings.findChildViewById(rootView, id);
      if (graphicRateIcon == null) {
        break missingId;
      }

      id = R.id.graphic_rate_text;
      TextView graphicRateText = ViewBindings.findChildViewById(rootView, id);
      if (graphicRateText == null) {
        break missingId;
      }

      id = R.id.graphic_share;
      ConstraintLayout graphicShare = ViewBindings.findChildViewById(rootView, id);
      if (graphicShare == null) {
        break missingId;
      }

      id = R.id.graphic_share_icon;
      ImageView graphicShareIcon = ViewBindings.findChildViewById(rootView, id);
      if (graphicShareIcon == null) {
        break missingId;
      }

      id = R.id.graphic_share_text;
      TextView graphicShareText = ViewBindings.findChildViewById(rootView, id);
      if (graphicShareText == null) {
        break missingId;
      }

      // index_text and the layouts after it follow the action groups and are required just like
      // them.
      id = R.id.index_text;
      TextView indexText = ViewBindings.findChildViewById(rootView, id);
      if (indexText == null) {
        break missingId;
      }

      id = R.id.left_drawer;
      RelativeLayout leftDrawer = ViewBindings.findChildViewById(rootView, id);
      if (leftDrawer == null) {
        break missingId;
      }

      id = R.id.multiple_asset_bottom_bar;
      LinearLayout multipleAssetBottomBar = ViewBindings.findChildViewById(rootView, id);
      if (multipleAssetBottomBar == null) {
        break missingId;
      }

      id = R.id.next;
      LinearLayout next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      id = R.id.options_panel;
      FrameLayout optionsPanel = ViewBindings.findChildViewById(rootView, id);
      if (optionsPanel == null) {
        break missingId;
      }

      // outer_container is checked last; reaching the return below means all twenty-three lookups
      // and the nested bind succeeded.
      id = R.id.outer_container;
      RelativeLayout outerContainer = ViewBindings.findChildViewById(rootView, id);
      if (outerContainer == null) {
        break missingId;
      }

      // The root is passed twice, as rootView and as drawerLayout, and both refer to the same
      // object.
      return new ViewMultipleAssetsBinding((DrawerLayout) rootView, back, dimBackground, drawerLayout,
          binding_feedbackWindow, fragWebview, graphicBookmark, graphicBookmarkIcon,
          graphicBookmarkText, graphicCounter, graphicMore, graphicMoreIcon, graphicMoreText,
          graphicRate, graphicRateIcon, graphicRateText, graphicShare, graphicShareIcon,
          graphicShareText, indexText, leftDrawer, multipleAssetBottomBar, next, optionsPanel,
          outerContainer);
    }
    // getResourceName gives the full package:type/name for id; a missing outer_container, for
    // instance, yields a message ending in id/outer_container.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
