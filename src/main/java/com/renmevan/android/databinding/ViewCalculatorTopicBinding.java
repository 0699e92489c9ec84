/*
 * Binds the view_calculator_topic layout, a DrawerLayout root with navigation images, title and
 * index texts, a left drawer, options and web content frames, a bottom bar and a stale-content
 * warning section. inflate builds the tree and bind resolves each child by id in field order. The
 * drawer field reuses the root, and the stale_warning_container child is wrapped in its own
 * StaleContentWarningBinding before being stored. Binding stops at the first missing id, so
 * callers get either all sixteen fields filled or an exception.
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
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renmevan.android.R;

public final class ViewCalculatorTopicBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final ImageView callOutHome;

  @NonNull
  public final RelativeLayout contentSwitcherParent;

  @NonNull
  public final ImageView curvedArrow;

  /**
   * Same object as rootView; no separate view is looked up for it.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final FrameLayout fragWebview;

  @NonNull
  public final LinearLayout homeHelp;

  @NonNull
  public final TextView imageSendContentFeedback;

  @NonNull
  public final TextView indexText;

  @NonNull
  public final RelativeLayout leftDrawer;

  @NonNull
  public final LinearLayout multipleAssetBottomBar;

  @NonNull
  public final ImageView next;

  @NonNull
  public final FrameLayout optionsPanel;

  @NonNull
  public final RelativeLayout outerContainer;

  /**
   * Holds the nested StaleContentWarningBinding built in bind, not the container view itself.
   */
  @NonNull
  public final StaleContentWarningBinding staleWarningContainer;

  @NonNull
  public final TextView titleText;

  /**
   * Called only from bind, with every view found and the nested binding already built.
   */
  private ViewCalculatorTopicBinding(@NonNull DrawerLayout rootView, @NonNull ImageView back,
      @NonNull ImageView callOutHome, @NonNull RelativeLayout contentSwitcherParent,
      @NonNull ImageView curvedArrow, @NonNull DrawerLayout drawerLayout,
      @NonNull FrameLayout fragWebview, @NonNull LinearLayout homeHelp,
      @NonNull TextView imageSendContentFeedback, @NonNull TextView indexText,
      @NonNull RelativeLayout leftDrawer, @NonNull LinearLayout multipleAssetBottomBar,
      @NonNull ImageView next, @NonNull FrameLayout optionsPanel,
      @NonNull RelativeLayout outerContainer,
      @NonNull StaleContentWarningBinding staleWarningContainer, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.back = back;
    this.callOutHome = callOutHome;
    this.contentSwitcherParent = contentSwitcherParent;
    this.curvedArrow = curvedArrow;
    this.drawerLayout = drawerLayout;
    this.fragWebview = fragWebview;
    this.homeHelp = homeHelp;
    this.imageSendContentFeedback = imageSendContentFeedback;
    this.indexText = indexText;
    this.leftDrawer = leftDrawer;
    this.multipleAssetBottomBar = multipleAssetBottomBar;
    this.next = next;
    this.optionsPanel = optionsPanel;
    this.outerContainer = outerContainer;
    this.staleWarningContainer = staleWarningContainer;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCalculatorTopicBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, root-level layout attributes are ignored and the drawer comes back
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCalculatorTopicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so layout parameters are built; attachment happens through
    // addView, which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.view_calculator_topic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCalculatorTopicBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out with its id.
    int id;
    missingId: {
      // Order matters for reporting: with both back and next missing, the error names back.
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.call_out_home;
      ImageView callOutHome = ViewBindings.findChildViewById(rootView, id);
      if (callOutHome == null) {
        break missingId;
      }

      id = R.id.contentSwitcherParent;
      RelativeLayout contentSwitcherParent = ViewBindings.findChildViewById(rootView, id);
      if (contentSwitcherParent == null) {
        break missingId;
      }

      id = R.id.curved_arrow;
      ImageView curvedArrow = ViewBindings.findChildViewById(rootView, id);
      if (curvedArrow == null) {
        break missingId;
      }

      // The root is reused as the drawer, so id stays at R.id.curved_arrow; a root of another type
      // throws ClassCastException here rather than a missing-view error.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.frag_webview;
      FrameLayout fragWebview = ViewBindings.findChildViewById(rootView, id);
      if (fragWebview == null) {
        break missingId;
      }

      id = R.id.home_help;
      LinearLayout homeHelp = ViewBindings.findChildViewById(rootView, id);
      if (homeHelp == null) {
        break missingId;
      }

      id = R.id.imageSendContentFeedback;
      TextView imageSendContentFeedback = ViewBindings.findChildViewById(rootView, id);
      if (imageSendContentFeedback == null) {
        break missingId;
      }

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
      ImageView next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      id = R.id.options_panel;
      FrameLayout optionsPanel = ViewBindings.findChildViewById(rootView, id);
      if (optionsPanel == null) {
        break missingId;
      }

      id = R.id.outer_container;
      RelativeLayout outerContainer = ViewBindings.findChildViewById(rootView, id);
      if (outerContainer == null) {
        break missingId;
      }

      id = R.id.stale_warning_container;
      // Looked up as a plain View because only the nested binding needs a narrower type; the null
      // check still reports stale_warning_container by id.
      View staleWarningContainer = ViewBindings.findChildViewById(rootView, id);
      if (staleWarningContainer == null) {
        break missingId;
      }
      // The nested bind runs before title_text is checked, so any exception it throws leaves this
      // method uncaught, and a missing title_text is then never reached or reported.
      StaleContentWarningBinding binding_staleWarningContainer = StaleContentWarningBinding.bind(staleWarningContainer);

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // rootView is passed both as the root and, through drawerLayout, as the drawer field.
      return new ViewCalculatorTopicBinding((DrawerLayout) rootView, back, callOutHome,
          contentSwitcherParent, curvedArrow, drawerLayout, fragWebview, homeHelp,
          imageSendContentFeedback, indexText, leftDrawer, multipleAssetBottomBar, next,
          optionsPanel, outerContainer, binding_staleWarningContainer, titleText);
    }
    // With only title_text absent, id is R.id.title_text, and the nested binding built above is
    // dropped along with the other found views.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
