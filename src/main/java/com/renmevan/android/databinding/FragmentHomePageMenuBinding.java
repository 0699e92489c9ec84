/*
 * Binds the home page menu layout to eighteen typed fields. Seventeen of them are children found
 * by id, mostly TextViews plus one LinearLayout and one RelativeLayout. optionsPanel is the root
 * itself. inflate builds the tree and passes it to bind, which checks the seventeen lookups in a
 * fixed order. The first failure ends the search with a NullPointerException, and a holder is
 * built only when all of them succeed. The root is held as a plain View, so bind never casts it
 * and getRoot returns View.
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

public final class FragmentHomePageMenuBinding implements ViewBinding {
  /**
   * Held as a plain View rather than a layout type, so any root view type is accepted without a
   * cast.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView arrowComplete;

  @NonNull
  public final TextView bookmarksAndHistory;

  @NonNull
  public final TextView cmeButton;

  @NonNull
  public final TextView contentButton;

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
  public final TextView offlineContentLabel;

  /**
   * Not a child: bind stores the root view here, so this field and getRoot() return the same
   * object.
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
   * Every argument is positional and most are TextViews. Swapping two of them at the call in bind
   * still compiles but binds each field to the other view, so this order must match that call.
   */
  private FragmentHomePageMenuBinding(@NonNull View rootView, @NonNull TextView arrowComplete,
      @NonNull TextView bookmarksAndHistory, @NonNull TextView cmeButton,
      @NonNull TextView contentButton, @NonNull TextView homeButton,
      @NonNull LinearLayout imageBookmarksAndHistory, @NonNull TextView imageButtonCalculator,
      @NonNull RelativeLayout imageButtonMobileComplete, @NonNull TextView imageButtonSettings,
      @NonNull TextView imageButtonWhatsNew, @NonNull TextView imageDrugInterations,
      @NonNull TextView imagePathways, @NonNull TextView imageRxTransitions,
      @NonNull TextView offlineContentLabel, @NonNull View optionsPanel,
      @NonNull TextView patientEducation, @NonNull TextView practiceChangingUpdates,
      @NonNull TextView setupIndicator) {
    this.rootView = rootView;
    this.arrowComplete = arrowComplete;
    this.bookmarksAndHistory = bookmarksAndHistory;
    this.cmeButton = cmeButton;
    this.contentButton = contentButton;
    this.homeButton = homeButton;
    this.imageBookmarksAndHistory = imageBookmarksAndHistory;
    this.imageButtonCalculator = imageButtonCalculator;
    this.imageButtonMobileComplete = imageButtonMobileComplete;
    this.imageButtonSettings = imageButtonSettings;
    this.imageButtonWhatsNew = imageButtonWhatsNew;
    this.imageDrugInterations = imageDrugInterations;
    this.imagePathways = imagePathways;
    this.imageRxTransitions = imageRxTransitions;
    this.offlineContentLabel = offlineContentLabel;
    this.optionsPanel = optionsPanel;
    this.patientEducation = patientEducation;
    this.practiceChangingUpdates = practiceChangingUpdates;
    this.setupIndicator = setupIndicator;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Returns the same view that inflate or the caller passed to bind, not a copy.
    return rootView;
  }

  @NonNull
  public static FragmentHomePageMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomePageMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters, but attaching happens only through addView below.
    // attachToParent true therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_home_page_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomePageMenuBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id for the error message.
    int id;
    missingId: {
      // Lookups run in the field order shown. If arrow_complete and setup_indicator are both
      // absent, the error names arrow_complete, because the first break wins.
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

      id = R.id.homeButton;
      TextView homeButton = ViewBindings.findChildViewById(rootView, id);
      if (homeButton == null) {
        break missingId;
      }

      id = R.id.imageBookmarksAndHistory;
      // The lookup's generic return is cast to LinearLayout on assignment. A view that has this id
      // but another type throws ClassCastException instead of taking the break.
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
      // As with the lookup above, a view with this id that is not a RelativeLayout fails with
      // ClassCastException, not the missing-view message.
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

      id = R.id.offline_content_label;
      TextView offlineContentLabel = ViewBindings.findChildViewById(rootView, id);
      if (offlineContentLabel == null) {
        break missingId;
      }

      // No lookup is made for this field. id still holds offline_content_label's value, but the
      // next step overwrites it before any break can read it.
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

      // Arguments follow the constructor's order exactly, with optionsPanel being the root passed
      // a second time.
      return new FragmentHomePageMenuBinding(rootView, arrowComplete, bookmarksAndHistory,
          cmeButton, contentButton, homeButton, imageBookmarksAndHistory, imageButtonCalculator,
          imageButtonMobileComplete, imageButtonSettings, imageButtonWhatsNew, imageDrugInterations,
          imagePathways, imageRxTransitions, offlineContentLabel, optionsPanel, patientEducation,
          practiceChangingUpdates, setupIndicator);
    }
    // Reached only through a break. id then holds the failed lookup's id, and getResourceName
    // turns it into a package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
