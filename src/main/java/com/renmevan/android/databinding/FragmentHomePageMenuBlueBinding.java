/*
 * Binds the blue home page menu layout to twenty-three typed fields. Twenty-two are children found
 * by id and one, optionsPanel, is the root itself. The fields match the plain home menu binding
 * plus five more text views: bookmarks-and-history text, feedback, help, logout and myUptodate
 * text. inflate builds the tree and passes it to bind. bind checks the twenty-two lookups in a
 * fixed order and throws NullPointerException naming the first one absent, so a holder exists only
 * when every required child was found. The root stays a plain View, so no cast is made on it.
 */
package com.renmevan.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renmevan.android.R;

public final class FragmentHomePageMenuBlueBinding implements ViewBinding {
  /**
   * Kept as a plain View, so bind accepts any root type and getRoot returns it unchanged.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView arrowComplete;

  @NonNull
  public final TextView bookmarksAndHistory;

  @NonNull
  public final TextView bookmarksAndHistoryText;

  @NonNull
  public final TextView cmeButton;

  @NonNull
  public final TextView contentButton;

  @NonNull
  public final TextView feedbackButton;

  @NonNull
  public final TextView helpButton;

  @NonNull
  public final TextView homeButton;

  @NonNull
  public final LinearLayout imageBookmarksAndHistory;

  @NonNull
  public final TextView imageButtonCalculator;

  @NonNull
  public final RelativeLayout imageButtonMobileComplete;

  @NonNull
  public final TextView imageButtonSettings;

  @NonNull
  public final TextView imageButtonWhatsNew;

  @NonNull
  public final TextView imageDrugInterations;

  @NonNull
  public final TextView imagePathways;

  @NonNull
  public final TextView imageRxTransitions;

  @NonNull
  public final TextView logoutButton;

  @NonNull
  public final TextView myUptodateText;

  @NonNull
  public final TextView offlineContentLabel;

  /**
   * Set from the root in bind rather than looked up, so it is the same object getRoot() returns.
   */
  @NonNull
  public final View optionsPanel;

  @NonNull
  public final TextView patientEducation;

  @NonNull
  public final TextView practiceChangingUpdates;

  @NonNull
  public final TextView setupIndicator;

  /**
   * Twenty-four positional arguments, most of them TextViews. Reordering the call in bind still
   * compiles but would bind fields to the wrong views, so both lists must stay in the same order.
   */
  private FragmentHomePageMenuBlueBinding(@NonNull View rootView, @NonNull TextView arrowComplete,
      @NonNull TextView bookmarksAndHistory, @NonNull TextView bookmarksAndHistoryText,
      @NonNull TextView cmeButton, @NonNull TextView contentButton,
      @NonNull TextView feedbackButton, @NonNull TextView helpButton, @NonNull TextView homeButton,
      @NonNull LinearLayout imageBookmarksAndHistory, @NonNull TextView imageButtonCalculator,
      @NonNull RelativeLayout imageButtonMobileComplete, @NonNull TextView imageButtonSettings,
      @NonNull TextView imageButtonWhatsNew, @NonNull TextView imageDrugInterations,
      @NonNull TextView imagePathways, @NonNull TextView imageRxTransitions,
      @NonNull TextView logoutButton, @NonNull TextView myUptodateText,
      @NonNull TextView offlineContentLabel, @NonNull View optionsPanel,
      @NonNull TextView patientEducation, @NonNull TextView practiceChangingUpdates,
      @NonNull TextView setupIndicator) {
    this.rootView = rootView;
    this.arrowComplete = arrowComplete;
    this.bookmarksAndHistory = bookmarksAndHistory;
    this.bookmarksAndHistoryText = bookmarksAndHistoryText;
    this.cmeButton = cmeButton;
    this.contentButton = contentButton;
    this.feedbackButton = feedbackButton;
    this.helpButton = helpButton;
    this.homeButton = homeButton;
    this.imageBookmarksAndHistory = imageBookmarksAndHistory;
    this.imageButtonCalculator = imageButtonCalculator;
    this.imageButtonMobileComplete = imageButtonMobileComplete;
    this.imageButtonSettings = imageButtonSettings;
    this.imageButtonWhatsNew = imageButtonWhatsNew;
    this.imageDrugInterations = imageDrugInterations;
    this.imagePathways = imagePathways;
    this.imageRxTransitions = imageRxTransitions;
    this.logoutButton = logoutButton;
    this.myUptodateText = myUptodateText;
    this.offlineContentLabel = offlineContentLabel;
    this.optionsPanel = optionsPanel;
    this.patientEducation = patientEducation;
    this.practiceChangingUpdates = practiceChangingUpdates;
    this.setupIndicator = setupIndicator;
  }

  @Override
  @NonNull
  public View getRoot() {
    // The root given to bind, whether it came from inflate or from a tree the caller already had.
    return rootView;
  }

  @NonNull
  public static FragmentHomePageMenuBlueBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomePageMenuBlueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always passed as false here. The addView below does the attaching, so a
    // true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_home_page_menu_blue, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomePageMenuBlueBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id for the error message.
    int id;
    missingId: {
      // Each step sets id, looks the view up beneath the root, and breaks on null. On a break, id
      // therefore names exactly the view that failed.
      id = R.id.arrow_complete;
      TextView arrowComplete = ViewBindings.findChildViewById(rootView, id);
      if (arrowComplete == null) {
        break missingId;
      }

      id = R.id.bookmarks_and_history;
      TextView bookmarksAndHistory = ViewBindings.findChildViewById(rootView, id);
      if (bookmarksAndHistory == null) {
        break missingId;
      }

      // A view found here is assigned as a TextView. One with this id but of another type throws
      // ClassCastException rather than taking the break.
      id = R.id.bookmarks_and_history_text;
      TextView bookmarksAndHistoryText = ViewBindings.findChildViewById(rootView, id);
      if (bookmarksAndHistoryText == null) {
        break missingId;
      }

      id = R.id.cmeButton;
      TextView cmeButton = ViewBindings.findChildViewById(rootView, id);
      if (cmeButton == null) {
        break missingId;
      }

      id = R.id.contentButton;
      TextView contentButton = ViewBindings.findChildViewById(rootView, id);
      if (contentButton == null) {
        break missingId;
      }

      // If feedbackButton and logoutButton were both absent, this check runs first and the error
      // names feedbackButton. logoutButton is never looked up.
      id = R.id.feedbackButton;
      TextView feedbackButton = ViewBindings.findChildViewById(rootView, id);
      if (feedbackButton == null) {
        break missingId;
      }

      id = R.id.helpButton;
      TextView helpButton = ViewBindings.findChildViewById(rootView, id);
      if (helpButton == null) {
        break missingId;
      }

      id = R.id.homeButton;
      TextView homeButton = ViewBindings.findChildViewById(rootView, id);
      if (homeButton == null) {
        break missingId;
      }

      id = R.id.imageBookmarksAndHistory;
      // Cast to LinearLayout on assignment from the generic lookup, so a differently typed view
      // with this id fails with ClassCastException.
      LinearLayout imageBookmarksAndHistory = ViewBindings.findChildViewById(rootView, id);
      if (imageBookmarksAndHistory == null) {
        break missingId;
      }

      id = R.id.imageButtonCalculator;
      TextView imageButtonCalculator = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonCalculator == null) {
        break missingId;
      }

      id = R.id.imageButtonMobileComplete;
      // Same typed-assignment rule as above, but here the view must be a RelativeLayout.
      RelativeLayout imageButtonMobileComplete = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonMobileComplete == null) {
        break missingId;
      }

      id = R.id.imageButtonSettings;
      TextView imageButtonSettings = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonSettings == null) {
        break missingId;
      }

      id = R.id.imageButtonWhatsNew;
      TextView imageButtonWhatsNew = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonWhatsNew == null) {
        break missingId;
      }

      id = R.id.imageDrugInterations;
      TextView imageDrugInterations = ViewBindings.findChildViewById(rootView, id);
      if (imageDrugInterations == null) {
        break missingId;
      }

      id = R.id.imagePathways;
      TextView imagePathways = ViewBindings.findChildViewById(rootView, id);
      if (imagePathways == null) {
        break missingId;
      }

      id = R.id.imageRxTransitions;
      TextView imageRxTransitions = ViewBindings.findChildViewById(rootView, id);
      if (imageRxTransitions == null) {
        break missingId;
      }

      id = R.id.logoutButton;
      // Like the other lookups, this one is required. A tree without this id cannot produce a
      // binding at all.
      TextView logoutButton = ViewBindings.findChildViewById(rootView, id);
      if (logoutButton == null) {
        break missingId;
      }

      id = R.id.my_uptodate_text;
      TextView myUptodateText = ViewBindings.findChildViewById(rootView, id);
      if (myUptodateText == null) {
        break missingId;
      }

      id = R.id.offline_content_label;
      TextView offlineContentLabel = ViewBindings.findChildViewById(rootView, id);
      if (offlineContentLabel == null) {
        break missingId;
      }

      // No lookup here. id keeps offline_content_label's value, which the next assignment
      // overwrites before any break could report it.
      View optionsPanel = rootView;

      id = R.id.patient_education;
      TextView patientEducation = ViewBindings.findChildViewById(rootView, id);
      if (patientEducation == null) {
        break missingId;
      }

      id = R.id.practiceChangingUpdates;
      TextView practiceChangingUpdates = ViewBindings.findChildViewById(rootView, id);
      if (practiceChangingUpdates == null) {
        break missingId;
      }

      id = R.id.setup_indicator;
      TextView setupIndicator = ViewBindings.findChildViewById(rootView, id);
      if (setupIndicator == null) {
        break missingId;
      }

      // optionsPanel and the first argument are the same root object. The remaining arguments are
      // in constructor order.
      return new FragmentHomePageMenuBlueBinding(rootView, arrowComplete, bookmarksAndHistory,
          bookmarksAndHistoryText, cmeButton, contentButton, feedbackButton, helpButton, homeButton,
          imageBookmarksAndHistory, imageButtonCalculator, imageButtonMobileComplete,
          imageButtonSettings, imageButtonWhatsNew, imageDrugInterations, imagePathways,
          imageRxTransitions, logoutButton, myUptodateText, offlineContentLabel, optionsPanel,
          patientEducation, practiceChangingUpdates, setupIndicator);
    }
    // Reached only by a break. The numeric id becomes its package:type/entry name, so a failure at
    // the help lookup ends in id/helpButton.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown here even though no null was dereferenced. Callers catching
    // binding failures need to catch this type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
