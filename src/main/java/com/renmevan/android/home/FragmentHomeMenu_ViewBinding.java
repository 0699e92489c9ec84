/*
 * Connects the menu views of a FragmentHomeMenu to its fields and disconnects them again. The
 * constructor looks up each id under the given source view and writes the result straight into the
 * fragment's fields, and unbind later sets all of those fields back to null. Each binding is used
 * once: after unbind it holds no fragment, and a second unbind throws instead of clearing twice.
 */
package com.renmevan.android.home;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renmevan.android.R;

public class FragmentHomeMenu_ViewBinding implements Unbinder {
  /**
   * Holds the fragment between binding and unbind; null afterwards marks the bindings as cleared.
   */
  private FragmentHomeMenu target;

  /**
   * Every menu entry is required except help and logout, which the layout may leave out.
   */
  public FragmentHomeMenu_ViewBinding(FragmentHomeMenu target, View source) {
    this.target = target;

    // findRequiredView throws if the id is not under source, and the quoted field name goes into
    // that error's message.
    target.buttonContent = Utils.findRequiredView(source, R.id.contentButton, "field 'buttonContent'");
    target.buttonCalculator = Utils.findRequiredView(source, R.id.imageButtonCalculator, "field 'buttonCalculator'");
    target.buttonDrugInteractions = Utils.findRequiredView(source, R.id.imageDrugInterations, "field 'buttonDrugInteractions'");
    target.buttonPathways = Utils.findRequiredView(source, R.id.imagePathways, "field 'buttonPathways'");
    target.buttonPatient = Utils.findRequiredView(source, R.id.patient_education, "field 'buttonPatient'");
    target.buttonWhatsNew = Utils.findRequiredView(source, R.id.imageButtonWhatsNew, "field 'buttonWhatsNew'");
    target.buttonBookmarksAndHistory = Utils.findRequiredView(source, R.id.imageBookmarksAndHistory, "field 'buttonBookmarksAndHistory'");
    // The two bookmarks-and-history fields bind to different ids, and the layout must hold both.
    target.buttonBookmarksAndHistoryNew = Utils.findRequiredView(source, R.id.bookmarks_and_history, "field 'buttonBookmarksAndHistoryNew'");
    target.buttonPracticeChangingUpdates = Utils.findRequiredView(source, R.id.practiceChangingUpdates, "field 'buttonPracticeChangingUpdates'");
    target.buttonMobileComplete = Utils.findRequiredView(source, R.id.imageButtonMobileComplete, "field 'buttonMobileComplete'");
    target.buttonCME = Utils.findRequiredView(source, R.id.cmeButton, "field 'buttonCME'");
    target.buttonRxTransitions = Utils.findRequiredView(source, R.id.imageRxTransitions, "field 'buttonRxTransitions'");
    target.buttonRenalDosing = Utils.findRequiredView(source, R.id.imageRenalDosing, "field 'buttonRenalDosing'");
    target.buttonUpToDateAI = Utils.findRequiredView(source, R.id.expert_clinician_container, "field 'buttonUpToDateAI'");
    target.buttonSettings = Utils.findRequiredView(source, R.id.imageButtonSettings, "field 'buttonSettings'");
    // setupIndicator is bound the same way as the buttons and is required as well.
    target.setupIndicator = Utils.findRequiredView(source, R.id.setup_indicator, "field 'setupIndicator'");
    target.buttonHome = Utils.findRequiredView(source, R.id.homeButton, "field 'buttonHome'");
    // An optional lookup leaves the field null when the id is absent, so code using buttonHelp or
    // buttonLogout has to allow for null.
    target.buttonHelp = Utils.findOptionalViewAsType(source, R.id.helpButton, "field 'buttonHelp'", View.class);
    target.buttonLogout = Utils.findOptionalViewAsType(source, R.id.logoutButton, "field 'buttonLogout'", View.class);
  }

  @Override
  public void unbind() {
    // The fragment is copied to a local before the field is cleared, so the views below can still
    // be reset through it.
    FragmentHomeMenu target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.buttonContent = null;
    target.buttonCalculator = null;
    target.buttonDrugInteractions = null;
    target.buttonPathways = null;
    target.buttonPatient = null;
    target.buttonWhatsNew = null;
    target.buttonBookmarksAndHistory = null;
    target.buttonBookmarksAndHistoryNew = null;
    target.buttonPracticeChangingUpdates = null;
    target.buttonMobileComplete = null;
    target.buttonCME = null;
    target.buttonRxTransitions = null;
    target.buttonRenalDosing = null;
    target.buttonUpToDateAI = null;
    target.buttonSettings = null;
    target.setupIndicator = null;
    target.buttonHome = null;
    // Reset even if the optional lookup found nothing.
    target.buttonHelp = null;
    target.buttonLogout = null;
  }
}
