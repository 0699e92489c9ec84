/*
 * Holds typed references to the views of the view_topic layout so callers can reach each widget
 * without their own id lookups. A caller either inflates the layout through one of the inflate
 * overloads, both of which end in bind, or passes an already inflated root to bind directly. bind
 * looks up each view by resource id in field order, wraps two included sub-layouts in their own
 * binding objects, and passes everything to the private constructor. A binding object therefore
 * exists only once every required view has been found. The root must be a DrawerLayout; it serves
 * both as getRoot() and as the drawerLayout field.
 */
package com.renmevan.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.renmevan.android.R;
import com.renmevan.android.ui.EditTextWithCloseIcon;

/** A view binding class for the view_topic layout. */
public final class ViewTopicBinding implements ViewBinding {
  /**
   * Same object as drawerLayout, because bind passes the cast root for both parameters.
   */
  @NonNull private final DrawerLayout rootView;

  /** The back button. */
  @NonNull public final Button back;

  @NonNull public final ImageView beakerImage;

  /** Optional; null when the layout has no such view. */
  @Nullable public final LinearLayout bottomTaskbar;

  @NonNull public final View calcSpace;

  @NonNull public final RelativeLayout coachmarkLayout;

  /**
   * A second DrawerLayout found among the root's descendants, distinct from drawerLayout, which is
   * the root itself.
   */
  @NonNull public final DrawerLayout contentSwitchDrawer;

  @NonNull public final View contentSwitcherParent;

  @NonNull public final FrameLayout detailView;

  @NonNull public final FrameLayout dimBackground;

  /** The root drawer layout. */
  @NonNull public final DrawerLayout drawerLayout;

  /**
   * Nested binding for the feedback_window include, built by RatePopupWindowBinding.bind on that
   * view; the widgets inside the include are reached through it, not through this class.
   */
  @NonNull public final RatePopupWindowBinding feedbackWindow;

  @NonNull public final RelativeLayout findInTopicBottomBar;

  @NonNull public final TextView findInTopicBtn;

  /** The dismissal button on the find in topic bar. */
  @NonNull public final Button findInTopicDismissButton;

  @NonNull public final ImageView findInTopicIcon;

  /** The find in topic data entry field. */
  @NonNull public final EditTextWithCloseIcon findInTopicInput;

  /** Master container for the find in topic iteration controls. */
  @NonNull public final LinearLayout findInTopicIterateControls;

  /** Find in topic widget which displays the current iterate number. */
  @NonNull public final TextView findInTopicIterateDisplayLabel;

  @NonNull public final Button findInTopicIterateLeftButton;

  @NonNull public final Button findInTopicIterateRightButton;

  @NonNull public final ToggleButton findInTopicSynonymToggleButton;

  @NonNull public final RelativeLayout findInTopicTopBar;

  @NonNull public final FrameLayout graphicsView;

  @NonNull public final ImageView iconToggle;

  @NonNull public final TextView indexText;

  @NonNull public final ImageView moreIcon;

  @NonNull public final LinearLayout multipleAssetBottomBar;

  /** The next button. */
  @NonNull public final View next;

  @NonNull public final RelativeLayout outerContainer;

  /** The drawer for the outline. */
  @NonNull public final RelativeLayout outlineDrawer;

  @NonNull public final FrameLayout outlineView;

  @NonNull public final ImageView rateIcon;

  /** The container to hold the stale warning layout. */
  @NonNull public final StaleContentWarningBinding staleWarningContainer;

  @NonNull public final TextView subheadingText;

  /** Optional; null when the layout has no such view. */
  @Nullable public final View supportsSplitScreen;

  /** The text view to contain the title. */
  @NonNull public final TextView titleText;

  /** A wrapper linear layout for the titles. */
  @NonNull public final LinearLayout titleWrapper;

  @NonNull public final ConstraintLayout topicBookmark;

  @NonNull public final ImageButton topicBookmarkButton;

  @NonNull public final ImageView topicBookmarkIcon;

  @NonNull public final ConstraintLayout topicFind;

  @NonNull public final TabLayout topicGraphicsTabLayout;

  @NonNull public final ConstraintLayout topicMore;

  @NonNull public final LinearLayout topicNavigationBar;

  @NonNull public final ConstraintLayout topicRate;

  @NonNull public final TextView topicToggleText;

  @NonNull public final ConstraintLayout translationFeedback;

  @NonNull public final ImageView translationFeedbackIcon;

  @NonNull public final TextView translationFeedbackText;

  /** The view topic page overflow menu dropdown indicator button. */
  @NonNull public final ImageButton viewTopicOverflowMenuIndicator;

  @NonNull public final ConstraintLayout viewstateToggle;

  /**
   * Only bind calls this; it stores each reference as given without checks, so the non-null
   * guarantees come from bind's lookups.
   */
  private ViewTopicBinding(@NonNull DrawerLayout rootView, @NonNull Button back,
      @NonNull ImageView beakerImage, @Nullable LinearLayout bottomTaskbar, @NonNull View calcSpace,
      @NonNull RelativeLayout coachmarkLayout, @NonNull DrawerLayout contentSwitchDrawer,
      @NonNull View contentSwitcherParent, @NonNull FrameLayout detailView,
      @NonNull FrameLayout dimBackground, @NonNull DrawerLayout drawerLayout,
      @NonNull RatePopupWindowBinding feedbackWindow, @NonNull RelativeLayout findInTopicBottomBar,
      @NonNull TextView findInTopicBtn, @NonNull Button findInTopicDismissButton,
      @NonNull ImageView findInTopicIcon, @NonNull EditTextWithCloseIcon findInTopicInput,
      @NonNull LinearLayout findInTopicIterateControls,
      @NonNull TextView findInTopicIterateDisplayLabel, @NonNull Button findInTopicIterateLeftButton,
      @NonNull Button findInTopicIterateRightButton,
      @NonNull ToggleButton findInTopicSynonymToggleButton,
      @NonNull RelativeLayout findInTopicTopBar, @NonNull FrameLayout graphicsView,
      @NonNull ImageView iconToggle, @NonNull TextView indexText, @NonNull ImageView moreIcon,
      @NonNull LinearLayout multipleAssetBottomBar, @NonNull View next,
      @NonNull RelativeLayout outerContainer, @NonNull RelativeLayout outlineDrawer,
      @NonNull FrameLayout outlineView, @NonNull ImageView rateIcon,
      @NonNull StaleContentWarningBinding staleWarningContainer,
      @NonNull TextView subheadingText, @Nullable View supportsSplitScreen,
      @NonNull TextView titleText, @NonNull LinearLayout titleWrapper,
      @NonNull ConstraintLayout topicBookmark, @NonNull ImageButton topicBookmarkButton,
      @NonNull ImageView topicBookmarkIcon, @NonNull ConstraintLayout topicFind,
      @NonNull TabLayout topicGraphicsTabLayout, @NonNull ConstraintLayout topicMore,
      @NonNull LinearLayout topicNavigationBar, @NonNull ConstraintLayout topicRate,
      @NonNull TextView topicToggleText, @NonNull ConstraintLayout translationFeedback,
      @NonNull ImageView translationFeedbackIcon, @NonNull TextView translationFeedbackText,
      @NonNull ImageButton viewTopicOverflowMenuIndicator,
      @NonNull ConstraintLayout viewstateToggle) {
    // Plain reference assignments; no view is inflated, looked up or changed here.
    this.rootView = rootView;
    this.back = back;
    this.beakerImage = beakerImage;
    this.bottomTaskbar = bottomTaskbar;
    this.calcSpace = calcSpace;
    this.coachmarkLayout = coachmarkLayout;
    this.contentSwitchDrawer = contentSwitchDrawer;
    this.contentSwitcherParent = contentSwitcherParent;
    this.detailView = detailView;
    this.dimBackground = dimBackground;
    this.drawerLayout = drawerLayout;
    this.feedbackWindow = feedbackWindow;
    this.findInTopicBottomBar = findInTopicBottomBar;
    this.findInTopicBtn = findInTopicBtn;
    this.findInTopicDismissButton = findInTopicDismissButton;
    this.findInTopicIcon = findInTopicIcon;
    this.findInTopicInput = findInTopicInput;
    this.findInTopicIterateControls = findInTopicIterateControls;
    this.findInTopicIterateDisplayLabel = findInTopicIterateDisplayLabel;
    this.findInTopicIterateLeftButton = findInTopicIterateLeftButton;
    this.findInTopicIterateRightButton = findInTopicIterateRightButton;
    this.findInTopicSynonymToggleButton = findInTopicSynonymToggleButton;
    this.findInTopicTopBar = findInTopicTopBar;
    this.graphicsView = graphicsView;
    this.iconToggle = iconToggle;
    this.indexText = indexText;
    this.moreIcon = moreIcon;
    this.multipleAssetBottomBar = multipleAssetBottomBar;
    this.next = next;
    this.outerContainer = outerContainer;
    this.outlineDrawer = outlineDrawer;
    this.outlineView = outlineView;
    this.rateIcon = rateIcon;
    this.staleWarningContainer = staleWarningContainer;
    this.subheadingText = subheadingText;
    this.supportsSplitScreen = supportsSplitScreen;
    this.titleText = titleText;
    this.titleWrapper = titleWrapper;
    this.topicBookmark = topicBookmark;
    this.topicBookmarkButton = topicBookmarkButton;
    this.topicBookmarkIcon = topicBookmarkIcon;
    this.topicFind = topicFind;
    this.topicGraphicsTabLayout = topicGraphicsTabLayout;
    this.topicMore = topicMore;
    this.topicNavigationBar = topicNavigationBar;
    this.topicRate = topicRate;
    this.topicToggleText = topicToggleText;
    this.translationFeedback = translationFeedback;
    this.translationFeedbackIcon = translationFeedbackIcon;
    this.translationFeedbackText = translationFeedbackText;
    this.viewTopicOverflowMenuIndicator = viewTopicOverflowMenuIndicator;
    this.viewstateToggle = viewstateToggle;
  }

  /**
   * Returns the DrawerLayout root, the view to place in a window or parent; it is the same object
   * as drawerLayout.
   */
  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root gets no layout params from a parent and
   * the caller must add getRoot() wherever it belongs.
   */
  @NonNull
  public static ViewTopicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Either way the inflated root goes through bind, so a layout lacking a required view throws
   * here as well.
   */
  @NonNull
  public static ViewTopicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while forbidding attachment lets LayoutInflater build layout params for the
    // root from the parent's type; with a null parent the root gets none.
    View root = inflater.inflate(R.layout.view_topic, parent, false);
    if (attachToParent) {
      // Attachment is done by hand after inflation, so attachToParent true needs a non-null
      // parent; addView places the root after the parent's existing children.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves all views under rootView and builds the binding, or throws NullPointerException
   * naming the first required id it could not find. The labelled block lets any failed lookup
   * break out to the shared error path after it; the success path returns from inside the block,
   * so the code after the block runs only on failure.
   */
  @NonNull
  public static ViewTopicBinding bind(@NonNull View rootView) {
    // Holds the id of the most recent required lookup, so after a break it identifies the view
    // that was missing.
    int id;
    missingId: {
      // Lookups run in field order and the first absent id stops the scan, so a layout missing
      // both back and title_text reports only back.
      id = R.id.back;
      // findChildViewById is generic, so this assignment carries a cast: a view with this id but
      // another class throws ClassCastException instead of taking the missing-id path.
      Button back = ViewBindings.findChildViewById(rootView, id);
      // A null result means no descendant has this id; break jumps past the return to the error
      // code below the block.
      if (back == null) {
        break missingId;
      }

      id = R.id.beaker_image;
      ImageView beakerImage = ViewBindings.findChildViewById(rootView, id);
      if (beakerImage == null) {
        break missingId;
      }

      // Optional view: looked up without setting id or checking for null, so its absence neither
      // stops binding nor changes the reported id; the field is just null.
      LinearLayout bottomTaskbar = ViewBindings.findChildViewById(rootView, R.id.bottom_taskbar);

      id = R.id.calc_space;
      // Typed as plain View, so any widget class carrying this id passes the implicit cast.
      View calcSpace = ViewBindings.findChildViewById(rootView, id);
      if (calcSpace == null) {
        break missingId;
      }

      id = R.id.coachmark_layout;
      RelativeLayout coachmarkLayout = ViewBindings.findChildViewById(rootView, id);
      if (coachmarkLayout == null) {
        break missingId;
      }

      id = R.id.content_switch_drawer;
      DrawerLayout contentSwitchDrawer = ViewBindings.findChildViewById(rootView, id);
      if (contentSwitchDrawer == null) {
        break missingId;
      }

      id = R.id.contentSwitcherParent;
      View contentSwitcherParent = ViewBindings.findChildViewById(rootView, id);
      if (contentSwitcherParent == null) {
        break missingId;
      }

      id = R.id.detailView;
      FrameLayout detailView = ViewBindings.findChildViewById(rootView, id);
      if (detailView == null) {
        break missingId;
      }

      id = R.id.dim_background;
      FrameLayout dimBackground = ViewBindings.findChildViewById(rootView, id);
      if (dimBackground == null) {
        break missingId;
      }

      // The root itself, cast rather than looked up, because findChildViewById searches only the
      // root's descendants and never returns the root; a root that is not a DrawerLayout throws
      // ClassCastException here.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.feedback_window;
      // Found as a plain View because the field stores a nested binding rather than this view.
      View feedbackWindow = ViewBindings.findChildViewById(rootView, id);
      if (feedbackWindow == null) {
        break missingId;
      }
      // RatePopupWindowBinding.bind resolves the views inside the include; the returned object,
      // not the raw View, goes to the constructor.
      RatePopupWindowBinding binding_feedbackWindow = RatePopupWindowBinding.bind(feedbackWindow);

      id = R.id.find_in_topic_bottom_bar;
      RelativeLayout findInTopicBottomBar = ViewBindings.findChildViewById(rootView, id);
      if (findInTopicBottomBar == null) {
        break missingId;
      }

      id = R.id.find_in_topic_btn;
      TextView findInTopicBtn = ViewBindings.findChildViewById(rootView, id);
      if (findInTopicBtn == null) {
        break missingId;
      }

      id = R.id.find_in_topic_dismiss_button;
      Button findInTopicDismissButton = ViewBindings.findChildViewById(rootView, id);
      if (findInTopicDismissButton == null) {
        break missingId;
      }

      id = R.id.find_in_topic_icon;
      ImageView findInTopicIcon = ViewBindings.findChildViewById(rootView, id);
      if (findInTopicIcon == null) {
        break missingId;
      }

      id = R.id.find_in_topic_input;
      EditTextWithCloseIcon findInTopicInput = ViewBindings.findChildViewById(rootView, id);
      if (findInTopicInput == null) {
        break missingId;
      }

      id = R.id.find_in_topic_iterate_controls;
      LinearLayout findInTopicIterateControls = ViewBindings.findChildViewById(rootView, id);
      if (findInTopicIterateControls == null) {
        break missingId;
      }

      id = R.id.find_in_topic_iterate_display_label;
      TextView findInTopicIterateDisplayLabel = ViewBindings.findChildViewById(rootView, id);
      if (findInTopicIterateDisplayLabel == null) {
        break missingId;
      }

      id = R.id.find_in_topic_iterate_left_button;
      Button findInTopicIterateLeftButton = ViewBindings.findChildViewById(rootView, id);
      if (findInTopicIterateLeftButton == null) {
        break missingId;
      }

      id = R.id.find_in_topic_iterate_right_button;
      Button findInTopicIterateRightButton = ViewBindings.findChildViewById(rootView, id);
      if (findInTopicIterateRightButton == null) {
        break missingId;
      }

      id = R.id.find_in_topic_synonym_toggle_button;
      ToggleButton findInTopicSynonymToggleButton = ViewBindings.findChildViewById(rootView, id);
      if (findInTopicSynonymToggleButton == null) {
        break missingId;
      }

      id = R.id.find_in_topic_top_bar;
      RelativeLayout findInTopicTopBar = ViewBindings.findChildViewById(rootView, id);
      if (findInTopicTopBar == null) {
        break missingId;
      }

      id = R.id.graphicsView;
      FrameLayout graphicsView = ViewBindings.findChildViewById(rootView, id);
      if (graphicsView == null) {
        break missingId;
      }

      id = R.id.icon_toggle;
      ImageView iconToggle = ViewBindings.findChildViewById(rootView, id);
      if (iconToggle == null) {
        break missingId;
      }

      id = R.id.index_text;
      TextView indexText = ViewBindings.findChildViewById(rootView, id);
      if (indexText == null) {
        break missingId;
      }

      id = R.id.more_icon;
      ImageView moreIcon = ViewBindings.findChildViewById(rootView, id);
      if (moreIcon == null) {
        break missingId;
      }

      id = R.id.multiple_asset_bottom_bar;
      LinearLayout multipleAssetBottomBar = ViewBindings.findChildViewById(rootView, id);
      if (multipleAssetBottomBar == null) {
        break missingId;
      }

      id = R.id.next;
      View next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      id = R.id.outer_container;
      RelativeLayout outerContainer = ViewBindings.findChildViewById(rootView, id);
      if (outerContainer == null) {
        break missingId;
      }

      id = R.id.outline_drawer;
      RelativeLayout outlineDrawer = ViewBindings.findChildViewById(rootView, id);
      if (outlineDrawer == null) {
        break missingId;
      }

      id = R.id.outlineView;
      FrameLayout outlineView = ViewBindings.findChildViewById(rootView, id);
      if (outlineView == null) {
        break missingId;
      }

      id = R.id.rate_icon;
      ImageView rateIcon = ViewBindings.findChildViewById(rootView, id);
      if (rateIcon == null) {
        break missingId;
      }

      id = R.id.stale_warning_container;
      View staleWarningContainer = ViewBindings.findChildViewById(rootView, id);
      if (staleWarningContainer == null) {
        break missingId;
      }
      // Same pattern as feedbackWindow: the found container is wrapped in a
      // StaleContentWarningBinding, which is what the field keeps.
      StaleContentWarningBinding binding_staleWarningContainer = StaleContentWarningBinding.bind(staleWarningContainer);

      id = R.id.subheading_text;
      TextView subheadingText = ViewBindings.findChildViewById(rootView, id);
      if (subheadingText == null) {
        break missingId;
      }

      // Second optional view, handled like bottomTaskbar; id still holds subheading_text's id
      // here, but each later required lookup overwrites id before it can break, so the error
      // message stays accurate.
      View supportsSplitScreen = ViewBindings.findChildViewById(rootView, R.id.supports_split_screen);

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.title_wrapper;
      LinearLayout titleWrapper = ViewBindings.findChildViewById(rootView, id);
      if (titleWrapper == null) {
        break missingId;
      }

      id = R.id.topic_bookmark;
      ConstraintLayout topicBookmark = ViewBindings.findChildViewById(rootView, id);
      if (topicBookmark == null) {
        break missingId;
      }

      id = R.id.topic_bookmark_button;
      ImageButton topicBookmarkButton = ViewBindings.findChildViewById(rootView, id);
      if (topicBookmarkButton == null) {
        break missingId;
      }

      id = R.id.topic_bookmark_icon;
      ImageView topicBookmarkIcon = ViewBindings.findChildViewById(rootView, id);
      if (topicBookmarkIcon == null) {
        break missingId;
      }

      id = R.id.topic_find;
      ConstraintLayout topicFind = ViewBindings.findChildViewById(rootView, id);
      if (topicFind == null) {
        break missingId;
      }

      id = R.id.topic_graphics_tab_layout;
      TabLayout topicGraphicsTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (topicGraphicsTabLayout == null) {
        break missingId;
      }

      id = R.id.topic_more;
      ConstraintLayout topicMore = ViewBindings.findChildViewById(rootView, id);
      if (topicMore == null) {
        break missingId;
      }

      id = R.id.topic_navigation_bar;
      LinearLayout topicNavigationBar = ViewBindings.findChildViewById(rootView, id);
      if (topicNavigationBar == null) {
        break missingId;
      }

      id = R.id.topic_rate;
      ConstraintLayout topicRate = ViewBindings.findChildViewById(rootView, id);
      if (topicRate == null) {
        break missingId;
      }

      id = R.id.topic_toggle_text;
      TextView topicToggleText = ViewBindings.findChildViewById(rootView, id);
      if (topicToggleText == null) {
        break missingId;
      }

      id = R.id.translation_feedback;
      ConstraintLayout translationFeedback = ViewBindings.findChildViewById(rootView, id);
      if (translationFeedback == null) {
        break missingId;
      }

      id = R.id.translation_feedback_icon;
      ImageView translationFeedbackIcon = ViewBindings.findChildViewById(rootView, id);
      if (translationFeedbackIcon == null) {
        break missingId;
      }

      id = R.id.translation_feedback_text;
      TextView translationFeedbackText = ViewBindings.findChildViewById(rootView, id);
      if (translationFeedbackText == null) {
        break missingId;
      }

      id = R.id.view_topic_overflow_menu_indicator;
      ImageButton viewTopicOverflowMenuIndicator = ViewBindings.findChildViewById(rootView, id);
      if (viewTopicOverflowMenuIndicator == null) {
        break missingId;
      }

      id = R.id.viewstate_toggle;
      ConstraintLayout viewstateToggle = ViewBindings.findChildViewById(rootView, id);
      if (viewstateToggle == null) {
        break missingId;
      }

      // Reached only when every required lookup succeeded; rootView is cast again for the root
      // parameter, so one object fills both rootView and drawerLayout.
      return new ViewTopicBinding((DrawerLayout) rootView, back, beakerImage, bottomTaskbar,
          calcSpace, coachmarkLayout, contentSwitchDrawer, contentSwitcherParent, detailView,
          dimBackground, drawerLayout, binding_feedbackWindow, findInTopicBottomBar, findInTopicBtn,
          findInTopicDismissButton, findInTopicIcon, findInTopicInput, findInTopicIterateControls,
          findInTopicIterateDisplayLabel, findInTopicIterateLeftButton,
          findInTopicIterateRightButton, findInTopicSynonymToggleButton, findInTopicTopBar,
          graphicsView, iconToggle, indexText, moreIcon, multipleAssetBottomBar, next,
          outerContainer, outlineDrawer, outlineView, rateIcon, binding_staleWarningContainer,
          subheadingText, supportsSplitScreen, titleText, titleWrapper, topicBookmark,
          topicBookmarkButton, topicBookmarkIcon, topicFind, topicGraphicsTabLayout, topicMore,
          topicNavigationBar, topicRate, topicToggleText, translationFeedback,
          translationFeedbackIcon, translationFeedbackText, viewTopicOverflowMenuIndicator,
          viewstateToggle);
    }
    // Reached only through a break; getResourceName turns the integer id into its
    // package:type/entry name, so if beaker_image were the first missing view the message would
    // end with id/beaker_image after the fixed prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
