/*
 * Binds the views of the developer layout, whose root is a DrawerLayout, and holds each required
 * child as a public final field. Both inflate overloads inflate R.layout.developer and hand the
 * root to bind. bind can also wrap a view the caller inflated elsewhere. bind looks the children
 * up one at a time in a fixed order and stops at the first one that is absent, throwing with that
 * view's resource name. As a result, an instance exists only when every listed view was found. The
 * constructor is private, so bind is the only way to get an instance.
 */
package com.renmevan.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renmevan.android.R;

/**
 * Holds view references only: nothing here sets listeners, text or visibility, so any behaviour
 * for these views lives in the code that uses the binding.
 */
public final class DeveloperBinding implements ViewBinding {
  /**
   * The view given to bind, cast to DrawerLayout. getRoot returns it, and the drawerLayout field
   * holds the same object.
   */
  @NonNull
  private final DrawerLayout rootView;

  /**
   * Each public field is assigned once in the constructor from the view bind found under the
   * matching id, for example alarmRemove from R.id.alarm_remove. None of them is null once an
   * instance exists.
   */
  @NonNull
  public final Button alarmRemove;

  @NonNull
  public final Button alarmStart;

  @NonNull
  public final ScrollView assets;

  @NonNull
  public final ScrollView backup;

  @NonNull
  public final Button backupCurrentSettingsButton;

  @NonNull
  public final Button bookmarksAndHistoryVersion1;

  @NonNull
  public final TextView clientParametersLabel;

  @NonNull
  public final Button crashApp;

  @NonNull
  public final Button deleteRestorePointButton;

  @NonNull
  public final LinearLayout devTabs;

  @NonNull
  public final TextView deviceInfoLabel;

  /**
   * Not looked up by id: bind fills it with the root view itself, so it is always the same object
   * as getRoot().
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final TextView fingerprintLabel;

  @NonNull
  public final Button forceCmeUploadButton;

  @NonNull
  public final Button forceHandshakeButton;

  @NonNull
  public final TextView httpIpAddressHeaderLabel;

  @NonNull
  public final Button inAppFeedbackInfoButton;

  @NonNull
  public final ScrollView misc;

  @NonNull
  public final TextView numberOfStaleAssetLabel;

  @NonNull
  public final ScrollView reset;

  @NonNull
  public final Button resetAgreedLicense;

  @NonNull
  public final Button resetCoachmark;

  @NonNull
  public final Button resetFrequentlyUsed;

  @NonNull
  public final Button resetLastLaunchedVersion;

  @NonNull
  public final Button resetPromotional;

  @NonNull
  public final Button resetStaleAssetThresholdButton;

  @NonNull
  public final Button resetSyncKey;

  @NonNull
  public final Button resetViewedDownloadDisclaimer;

  @NonNull
  public final Button restoreSettingsButton;

  @NonNull
  public final Button setClientContentVersionButton;

  @NonNull
  public final Button setIpAddressHeader;

  @NonNull
  public final Button showDeltaUpdatesButton;

  @NonNull
  public final Button svgPoc;

  /**
   * tabAssets, tabBackup, tabMisc and tabReset are plain TextViews stored next to the ScrollViews
   * assets, backup, misc and reset. This class links none of them to the others.
   */
  @NonNull
  public final TextView tabAssets;

  @NonNull
  public final TextView tabBackup;

  @NonNull
  public final TextView tabMisc;

  @NonNull
  public final TextView tabReset;

  @NonNull
  public final Button toggleMd5Error;

  @NonNull
  public final TextView unidexUpdatedLabel;

  @NonNull
  public final Button viewAssetsButton;

  @NonNull
  public final Button viewInfoMessagesButton;

  @NonNull
  public final Button viewTopicById;

  /**
   * The parameter order must match both the field order and the argument list in bind. Most
   * parameters are Buttons, so swapping two of them would still compile but would store the wrong
   * view in each field.
   */
  private DeveloperBinding(@NonNull DrawerLayout rootView, @NonNull Button alarmRemove,
      @NonNull Button alarmStart, @NonNull ScrollView assets, @NonNull ScrollView backup,
      @NonNull Button backupCurrentSettingsButton, @NonNull Button bookmarksAndHistoryVersion1,
      @NonNull TextView clientParametersLabel, @NonNull Button crashApp,
      @NonNull Button deleteRestorePointButton, @NonNull LinearLayout devTabs,
      @NonNull TextView deviceInfoLabel, @NonNull DrawerLayout drawerLayout,
      @NonNull TextView fingerprintLabel, @NonNull Button forceCmeUploadButton,
      @NonNull Button forceHandshakeButton, @NonNull TextView httpIpAddressHeaderLabel,
      @NonNull Button inAppFeedbackInfoButton, @NonNull ScrollView misc,
      @NonNull TextView numberOfStaleAssetLabel, @NonNull ScrollView reset,
      @NonNull Button resetAgreedLicense, @NonNull Button resetCoachmark,
      @NonNull Button resetFrequentlyUsed, @NonNull Button resetLastLaunchedVersion,
      @NonNull Button resetPromotional, @NonNull Button resetStaleAssetThresholdButton,
      @NonNull Button resetSyncKey, @NonNull Button resetViewedDownloadDisclaimer,
      @NonNull Button restoreSettingsButton, @NonNull Button setClientContentVersionButton,
      @NonNull Button setIpAddressHeader, @NonNull Button showDeltaUpdatesButton,
      @NonNull Button svgPoc, @NonNull TextView tabAssets, @NonNull TextView tabBackup,
      @NonNull TextView tabMisc, @NonNull TextView tabReset, @NonNull Button toggleMd5Error,
      @NonNull TextView unidexUpdatedLabel, @NonNull Button viewAssetsButton,
      @NonNull Button viewInfoMessagesButton, @NonNull Button viewTopicById) {
    // Assignments only, with no null checks, because bind has already stopped at any view it could
    // not find.
    this.rootView = rootView;
    this.alarmRemove = alarmRemove;
    this.alarmStart = alarmStart;
    this.assets = assets;
    this.backup = backup;
    this.backupCurrentSettingsButton = backupCurrentSettingsButton;
    this.bookmarksAndHistoryVersion1 = bookmarksAndHistoryVersion1;
    this.clientParametersLabel = clientParametersLabel;
    this.crashApp = crashApp;
    this.deleteRestorePointButton = deleteRestorePointButton;
    this.devTabs = devTabs;
    this.deviceInfoLabel = deviceInfoLabel;
    this.drawerLayout = drawerLayout;
    this.fingerprintLabel = fingerprintLabel;
    this.forceCmeUploadButton = forceCmeUploadButton;
    this.forceHandshakeButton = forceHandshakeButton;
    this.httpIpAddressHeaderLabel = httpIpAddressHeaderLabel;
    this.inAppFeedbackInfoButton = inAppFeedbackInfoButton;
    this.misc = misc;
    this.numberOfStaleAssetLabel = numberOfStaleAssetLabel;
    this.reset = reset;
    this.resetAgreedLicense = resetAgreedLicense;
    this.resetCoachmark = resetCoachmark;
    this.resetFrequentlyUsed = resetFrequentlyUsed;
    this.resetLastLaunchedVersion = resetLastLaunchedVersion;
    this.resetPromotional = resetPromotional;
    this.resetStaleAssetThresholdButton = resetStaleAssetThresholdButton;
    this.resetSyncKey = resetSyncKey;
    this.resetViewedDownloadDisclaimer = resetViewedDownloadDisclaimer;
    this.restoreSettingsButton = restoreSettingsButton;
    this.setClientContentVersionButton = setClientContentVersionButton;
    this.setIpAddressHeader = setIpAddressHeader;
    this.showDeltaUpdatesButton = showDeltaUpdatesButton;
    this.svgPoc = svgPoc;
    this.tabAssets = tabAssets;
    this.tabBackup = tabBackup;
    this.tabMisc = tabMisc;
    this.tabReset = tabReset;
    this.toggleMd5Error = toggleMd5Error;
    this.unidexUpdatedLabel = unidexUpdatedLabel;
    this.viewAssetsButton = viewAssetsButton;
    this.viewInfoMessagesButton = viewInfoMessagesButton;
    this.viewTopicById = viewTopicById;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    // Returns the root typed as DrawerLayout rather than View, narrowing the ViewBinding return
    // type so callers need no cast.
    return rootView;
  }

  /**
   * With no parent, the inflated root gets no layout params from a container and is attached
   * nowhere. The caller must add getRoot() to a view hierarchy itself.
   */
  @NonNull
  public static DeveloperBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: parent must be non-null when attachToParent is true, otherwise parent.addView
   * throws NullPointerException.
   */
  @NonNull
  public static DeveloperBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, even when attachToParent is true. The parent only
    // supplies layout params at this point, and attaching is done by the addView call that
    // follows.
    View root = inflater.inflate(R.layout.developer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach. If a child is missing, the exception is thrown after the root
    // has already been added to parent.
    return bind(root);
  }

  /**
   * Accepts any view whose subtree holds these ids, not only one produced by inflate. The root
   * must be a DrawerLayout, or the casts below throw ClassCastException.
   */
  @NonNull
  public static DeveloperBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported below.
    int id;
    // id always holds the id of the lookup in progress, so after a break it names the first
    // missing view. Views later in the order are never searched.
    missingId: {
      id = R.id.alarm_remove;
      // The generic result is cast to the declared type when assigned. If the view under this id
      // is some other type, the result is a ClassCastException, not the missing-view error below.
      Button alarmRemove = ViewBindings.findChildViewById(rootView, id);
      if (alarmRemove == null) {
        break missingId;
      }

      id = R.id.alarm_start;
      Button alarmStart = ViewBindings.findChildViewById(rootView, id);
      if (alarmStart == null) {
        break missingId;
      }

      id = R.id.assets;
      ScrollView assets = ViewBindings.findChildViewById(rootView, id);
      if (assets == null) {
        break missingId;
      }

      id = R.id.backup;
      ScrollView backup = ViewBindings.findChildViewById(rootView, id);
      if (backup == null) {
        break missingId;
      }

      id = R.id.backup_current_settings_button;
      Button backupCurrentSettingsButton = ViewBindings.findChildViewById(rootView, id);
      if (backupCurrentSettingsButton == null) {
        break missingId;
      }

      id = R.id.bookmarks_and_history_version_1;
      Button bookmarksAndHistoryVersion1 = ViewBindings.findChildViewById(rootView, id);
      if (bookmarksAndHistoryVersion1 == null) {
        break missingId;
      }

      id = R.id.client_parameters_label;
      TextView clientParametersLabel = ViewBindings.findChildViewById(rootView, id);
      if (clientParametersLabel == null) {
        break missingId;
      }

      id = R.id.crash_app;
      Button crashApp = ViewBindings.findChildViewById(rootView, id);
      if (crashApp == null) {
        break missingId;
      }

      id = R.id.delete_restore_point_button;
      Button deleteRestorePointButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteRestorePointButton == null) {
        break missingId;
      }

      id = R.id.dev_tabs;
      LinearLayout devTabs = ViewBindings.findChildViewById(rootView, id);
      if (devTabs == null) {
        break missingId;
      }

      id = R.id.device_info_label;
      TextView deviceInfoLabel = ViewBindings.findChildViewById(rootView, id);
      if (deviceInfoLabel == null) {
        break missingId;
      }

      // The root is cast here, partway through the lookups. A root that is not a DrawerLayout
      // fails only once the lookups above have succeeded, and id is not changed for this step.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.fingerprint_label;
      TextView fingerprintLabel = ViewBindings.findChildViewById(rootView, id);
      if (fingerprintLabel == null) {
        break missingId;
      }

      id = R.id.force_cme_upload_button;
      Button forceCmeUploadButton = ViewBindings.findChildViewById(rootView, id);
      if (forceCmeUploadButton == null) {
        break missingId;
      }

      id = R.id.force_handshake_button;
      Button forceHandshakeButton = ViewBindings.findChildViewById(rootView, id);
      if (forceHandshakeButton == null) {
        break missingId;
      }

      id = R.id.http_ip_address_header_label;
      TextView httpIpAddressHeaderLabel = ViewBindings.findChildViewById(rootView, id);
      if (httpIpAddressHeaderLabel == null) {
        break missingId;
      }

      id = R.id.in_app_feedback_info_button;
      Button inAppFeedbackInfoButton = ViewBindings.findChildViewById(rootView, id);
      if (inAppFeedbackInfoButton == null) {
        break missingId;
      }

      id = R.id.misc;
      ScrollView misc = ViewBindings.findChildViewById(rootView, id);
      if (misc == null) {
        break missingId;
      }

      id = R.id.number_of_stale_asset_label;
      TextView numberOfStaleAssetLabel = ViewBindings.findChildViewById(rootView, id);
      if (numberOfStaleAssetLabel == null) {
        break missingId;
      }

      id = R.id.reset;
      ScrollView reset = ViewBindings.findChildViewById(rootView, id);
      if (reset == null) {
        break missingId;
      }

      id = R.id.reset_agreed_license;
      Button resetAgreedLicense = ViewBindings.findChildViewById(rootView, id);
      if (resetAgreedLicense == null) {
        break missingId;
      }

      id = R.id.reset_coachmark;
      Button resetCoachmark = ViewBindings.findChildViewById(rootView, id);
      if (resetCoachmark == null) {
        break missingId;
      }

      id = R.id.reset_frequently_used;
      Button resetFrequentlyUsed = ViewBindings.findChildViewById(rootView, id);
      if (resetFrequentlyUsed == null) {
        break missingId;
      }

      id = R.id.reset_last_launched_version;
      Button resetLastLaunchedVersion = ViewBindings.findChildViewById(rootView, id);
      if (resetLastLaunchedVersion == null) {
        break missingId;
      }

      // The field resetPromotional is looked up by an id spelled with a capital P,
      // reset_Promotional, so the field and id names differ in case.
      id = R.id.reset_Promotional;
      Button resetPromotional = ViewBindings.findChildViewById(rootView, id);
      if (resetPromotional == null) {
        break missingId;
      }

      id = R.id.reset_stale_asset_threshold_button;
      Button resetStaleAssetThresholdButton = ViewBindings.findChildViewById(rootView, id);
      if (resetStaleAssetThresholdButton == null) {
        break missingId;
      }

      id = R.id.reset_sync_key;
      Button resetSyncKey = ViewBindings.findChildViewById(rootView, id);
      if (resetSyncKey == null) {
        break missingId;
      }

      id = R.id.reset_viewed_download_disclaimer;
      Button resetViewedDownloadDisclaimer = ViewBindings.findChildViewById(rootView, id);
      if (resetViewedDownloadDisclaimer == null) {
        break missingId;
      }

      id = R.id.restore_settings_button;
      Button restoreSettingsButton = ViewBindings.findChildViewById(rootView, id);
      if (restoreSettingsButton == null) {
        break missingId;
      }

      id = R.id.set_client_content_version_button;
      Button setClientContentVersionButton = ViewBindings.findChildViewById(rootView, id);
      if (setClientContentVersionButton == null) {
        break missingId;
      }

      id = R.id.set_ip_address_header;
      Button setIpAddressHeader = ViewBindings.findChildViewById(rootView, id);
      if (setIpAddressHeader == null) {
        break missingId;
      }

      id = R.id.show_delta_updates_button;
      Button showDeltaUpdatesButton = ViewBindings.findChildViewById(rootView, id);
      if (showDeltaUpdatesButton == null) {
        break missingId;
      }

      id = R.id.svg_poc;
      Button svgPoc = ViewBindings.findChildViewById(rootView, id);
      if (svgPoc == null) {
        break missingId;
      }

      id = R.id.tab_assets;
      TextView tabAssets = ViewBindings.findChildViewById(rootView, id);
      if (tabAssets == null) {
        break missingId;
      }

      id = R.id.tab_backup;
      TextView tabBackup = ViewBindings.findChildViewById(rootView, id);
      if (tabBackup == null) {
        break missingId;
      }

      id = R.id.tab_misc;
      TextView tabMisc = ViewBindings.findChildViewById(rootView, id);
      if (tabMisc == null) {
        break missingId;
      }

      id = R.id.tab_reset;
      TextView tabReset = ViewBindings.findChildViewById(rootView, id);
      if (tabReset == null) {
        break missingId;
      }

      id = R.id.toggle_md5_error;
      Button toggleMd5Error = ViewBindings.findChildViewById(rootView, id);
      if (toggleMd5Error == null) {
        break missingId;
      }

      id = R.id.unidex_updated_label;
      TextView unidexUpdatedLabel = ViewBindings.findChildViewById(rootView, id);
      if (unidexUpdatedLabel == null) {
        break missingId;
      }

      id = R.id.view_assets_button;
      Button viewAssetsButton = ViewBindings.findChildViewById(rootView, id);
      if (viewAssetsButton == null) {
        break missingId;
      }

      id = R.id.view_info_messages_button;
      Button viewInfoMessagesButton = ViewBindings.findChildViewById(rootView, id);
      if (viewInfoMessagesButton == null) {
        break missingId;
      }

      id = R.id.view_topic_by_id;
      Button viewTopicById = ViewBindings.findChildViewById(rootView, id);
      if (viewTopicById == null) {
        break missingId;
      }

      // Reached only when every lookup above found its view. rootView is cast again here, so the
      // root reaches both the rootView and drawerLayout parameters.
      return new DeveloperBinding((DrawerLayout) rootView, alarmRemove, alarmStart, assets, backup,
          backupCurrentSettingsButton, bookmarksAndHistoryVersion1, clientParametersLabel, crashApp,
          deleteRestorePointButton, devTabs, deviceInfoLabel, drawerLayout, fingerprintLabel,
          forceCmeUploadButton, forceHandshakeButton, httpIpAddressHeaderLabel,
          inAppFeedbackInfoButton, misc, numberOfStaleAssetLabel, reset, resetAgreedLicense,
          resetCoachmark, resetFrequentlyUsed, resetLastLaunchedVersion, resetPromotional,
          resetStaleAssetThresholdButton, resetSyncKey, resetViewedDownloadDisclaimer,
          restoreSettingsButton, setClientContentVersionButton, setIpAddressHeader,
          showDeltaUpdatesButton, svgPoc, tabAssets, tabBackup, tabMisc, tabReset, toggleMd5Error,
          unidexUpdatedLabel, viewAssetsButton, viewInfoMessagesButton, viewTopicById);
    }
    // getResourceName turns the numeric id into its full resource name. For example, a missing
    // crash_app view gives a message ending in id/crash_app.
    String missingId = rootView.getResources().getResourceName(id);
    // bind throws rather than returning null or a partly filled binding, so a returned instance
    // always has all of its fields set.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
