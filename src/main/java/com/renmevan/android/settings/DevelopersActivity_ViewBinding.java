/*
 * Binds the views of a DevelopersActivity layout to the activity's fields, and later clears them,
 * through Butterknife's Unbinder contract. The one-argument constructor searches under the
 * activity window's decor view. The two-argument constructor searches under any root it is given
 * and keeps the activity so that unbind can reach it. Each lookup throws if its id is not found or
 * the view has the wrong type. When that happens, construction stops part way and any fields
 * assigned earlier stay set. unbind nulls the same set of fields and works only once per binding.
 */
package com.renmevan.android.settings;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.renmevan.android.R;

/**
 * A binding instance belongs to exactly one activity and lasts from construction until its single
 * unbind call.
 */
public class DevelopersActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity whose fields were filled. It becomes null in unbind, and the null check
   * there uses it to reject a second call.
   */
  private DevelopersActivity target;

  /**
   * The decor view is the root of the activity's window, so the content view must already be set
   * when this runs. Otherwise the required ids are absent and the first lookup throws.
   */
  public DevelopersActivity_ViewBinding(DevelopersActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The source view must contain every id listed below. The activity is stored before any lookup,
   * so the binding keeps it even if a later lookup throws.
   */
  public DevelopersActivity_ViewBinding(DevelopersActivity target, View source) {
    this.target = target;

    // The quoted string names the target field in the exception message when the lookup fails.
    // That message reports the field rather than the id, which matters where the two differ.
    target.fingerprintLabel = Utils.findRequiredViewAsType(source, R.id.fingerprint_label, "field 'fingerprintLabel'", TextView.class);
    target.deviceInfoLabel = Utils.findRequiredViewAsType(source, R.id.device_info_label, "field 'deviceInfoLabel'", TextView.class);
    target.httpIpAddressHeaderLabel = Utils.findRequiredViewAsType(source, R.id.http_ip_address_header_label, "field 'httpIpAddressHeaderLabel'", TextView.class);
    target.numberOfStaleAssetLabel = Utils.findRequiredViewAsType(source, R.id.number_of_stale_asset_label, "field 'numberOfStaleAssetLabel'", TextView.class);
    // This label is filled from the client_parameters_label id, not from an id matching its field
    // name. A search for a timeout id will not find this view.
    target.httpTimeoutDurationLabel = Utils.findRequiredViewAsType(source, R.id.client_parameters_label, "field 'httpTimeoutDurationLabel'", TextView.class);
    target.backupCurrentSettingsButton = Utils.findRequiredViewAsType(source, R.id.backup_current_settings_button, "field 'backupCurrentSettingsButton'", Button.class);
    target.resetStaleAssetThresholdButton = Utils.findRequiredViewAsType(source, R.id.reset_stale_asset_threshold_button, "field 'resetStaleAssetThresholdButton'", Button.class);
    target.forceHandshakeButton = Utils.findRequiredViewAsType(source, R.id.force_handshake_button, "field 'forceHandshakeButton'", Button.class);
    target.forceCmeUploadButton = Utils.findRequiredViewAsType(source, R.id.force_cme_upload_button, "field 'forceCmeUploadButton'", Button.class);
    target.restoreCurrentSettingsButton = Utils.findRequiredViewAsType(source, R.id.restore_settings_button, "field 'restoreCurrentSettingsButton'", Button.class);
    target.deleteRestorePointButton = Utils.findRequiredViewAsType(source, R.id.delete_restore_point_button, "field 'deleteRestorePointButton'", Button.class);
    target.setClientContentInfoButton = Utils.findRequiredViewAsType(source, R.id.set_client_content_version_button, "field 'setClientContentInfoButton'", Button.class);
    target.showDeltaUpdatesButton = Utils.findRequiredViewAsType(source, R.id.show_delta_updates_button, "field 'showDeltaUpdatesButton'", Button.class);
    target.resetAgreedLicenseButton = Utils.findRequiredViewAsType(source, R.id.reset_agreed_license, "field 'resetAgreedLicenseButton'", Button.class);
    target.resetCoachmarks = Utils.findRequiredViewAsType(source, R.id.reset_coachmark, "field 'resetCoachmarks'", Button.class);
    // The id here uses a capital letter (reset_Promotional), unlike its neighbours, so it must
    // match the layout exactly as written.
    target.resetPromotionalMessages = Utils.findRequiredViewAsType(source, R.id.reset_Promotional, "field 'resetPromotionalMessages'", Button.class);
    target.resetViewedDownloadDisclaimerButton = Utils.findRequiredViewAsType(source, R.id.reset_viewed_download_disclaimer, "field 'resetViewedDownloadDisclaimerButton'", Button.class);
    target.resetLastLaunchedVersionButton = Utils.findRequiredViewAsType(source, R.id.reset_last_launched_version, "field 'resetLastLaunchedVersionButton'", Button.class);
    target.crashAppButton = Utils.findRequiredViewAsType(source, R.id.crash_app, "field 'crashAppButton'", Button.class);
    target.svgPocButton = Utils.findRequiredViewAsType(source, R.id.svg_poc, "field 'svgPocButton'", Button.class);
    target.nlpTestButton = Utils.findRequiredViewAsType(source, R.id.nlp_test, "field 'nlpTestButton'", Button.class);
    target.expireSessionButton = Utils.findRequiredViewAsType(source, R.id.expire_session_button, "field 'expireSessionButton'", Button.class);
    target.buttonAlarmStart = Utils.findRequiredViewAsType(source, R.id.alarm_start, "field 'buttonAlarmStart'", Button.class);
    target.buttonAlarmRemove = Utils.findRequiredViewAsType(source, R.id.alarm_remove, "field 'buttonAlarmRemove'", Button.class);
    target.unidexUpdatedLabel = Utils.findRequiredViewAsType(source, R.id.unidex_updated_label, "field 'unidexUpdatedLabel'", TextView.class);
    target.inAppFeedbackInfoButton = Utils.findRequiredViewAsType(source, R.id.in_app_feedback_info_button, "field 'inAppFeedbackInfoButton'", Button.class);
    target.setHttpIpAddressHeaderButton = Utils.findRequiredViewAsType(source, R.id.set_ip_address_header, "field 'setHttpIpAddressHeaderButton'", Button.class);
    target.toggleMD5 = Utils.findRequiredViewAsType(source, R.id.toggle_md5_error, "field 'toggleMD5'", Button.class);
    // findRequiredView does no type check, so these fields take whatever View type the layout
    // supplies under each id.
    target.tabMisc = Utils.findRequiredView(source, R.id.tab_misc, "field 'tabMisc'");
    target.tabAssets = Utils.findRequiredView(source, R.id.tab_assets, "field 'tabAssets'");
    target.tabBackup = Utils.findRequiredView(source, R.id.tab_backup, "field 'tabBackup'");
    target.tabReset = Utils.findRequiredView(source, R.id.tab_reset, "field 'tabReset'");
    target.miscView = Utils.findRequiredView(source, R.id.misc, "field 'miscView'");
    // The field is spelled assettsView while the id is assets. References to the field must use
    // that spelling.
    target.assettsView = Utils.findRequiredView(source, R.id.assets, "field 'assettsView'");
    target.backupView = Utils.findRequiredView(source, R.id.backup, "field 'backupView'");
    target.resetView = Utils.findRequiredView(source, R.id.reset, "field 'resetView'");
    target.resetFrequentlyUsed = Utils.findRequiredView(source, R.id.reset_frequently_used, "field 'resetFrequentlyUsed'");
    target.resetServerSyncKey = Utils.findRequiredView(source, R.id.reset_sync_key, "field 'resetServerSyncKey'");
    target.historyandBookmarksVersion1 = Utils.findRequiredView(source, R.id.bookmarks_and_history_version_1, "field 'historyandBookmarksVersion1'");
    target.viewAssetsButton = Utils.findRequiredView(source, R.id.view_assets_button, "field 'viewAssetsButton'");
    target.viewInfoMessagesButton = Utils.findRequiredView(source, R.id.view_info_messages_button, "field 'viewInfoMessagesButton'");
    target.viewTopicById = Utils.findRequiredView(source, R.id.view_topic_by_id, "field 'viewTopicById'");
    target.drawerLeft = Utils.findRequiredView(source, R.id.left_drawer, "field 'drawerLeft'");
    // The cast check here requires the layout's drawer_layout id to be a DrawerLayout or a
    // subclass of it, or the lookup throws.
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    target.isRootedCheckbox = Utils.findRequiredViewAsType(source, R.id.is_device_rooted, "field 'isRootedCheckbox'", CheckBox.class);
    // The view under debug_override_switch must be a SwitchMaterial. A plain platform Switch under
    // that id fails the type check.
    target.debugOverrideSwitch = Utils.findRequiredViewAsType(source, R.id.debug_override_switch, "field 'debugOverrideSwitch'", SwitchMaterial.class);
    // This lookup comes last, so if it fails, every earlier field is already assigned.
    target.aiBaseUrlRadioGroup = Utils.findRequiredViewAsType(source, R.id.ai_base_url_radio_group, "field 'aiBaseUrlRadioGroup'", RadioGroup.class);
  }

  /**
   * unbind releases the view references held by the activity's fields. After it runs, the fields
   * read as null.
   */
  @Override
  public void unbind() {
    // A local copy is taken so the field can be cleared first while the fields below remain
    // reachable.
    DevelopersActivity target = this.target;
    // A second call, or a call on a binding whose activity reference is already null, fails here
    // before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so the binding no longer holds the activity even
    // while the clearing is in progress.
    this.target = null;

    // Each field set in the constructor is nulled here in the same order. A field added to the
    // constructor but not here would keep its view after unbind.
    target.fingerprintLabel = null;
    target.deviceInfoLabel = null;
    target.httpIpAddressHeaderLabel = null;
    target.numberOfStaleAssetLabel = null;
    target.httpTimeoutDurationLabel = null;
    target.backupCurrentSettingsButton = null;
    target.resetStaleAssetThresholdButton = null;
    target.forceHandshakeButton = null;
    target.forceCmeUploadButton = null;
    target.restoreCurrentSettingsButton = null;
    target.deleteRestorePointButton = null;
    target.setClientContentInfoButton = null;
    target.showDeltaUpdatesButton = null;
    target.resetAgreedLicenseButton = null;
    target.resetCoachmarks = null;
    target.resetPromotionalMessages = null;
    target.resetViewedDownloadDisclaimerButton = null;
    target.resetLastLaunchedVersionButton = null;
    target.crashAppButton = null;
    target.svgPocButton = null;
    target.nlpTestButton = null;
    target.expireSessionButton = null;
    target.buttonAlarmStart = null;
    target.buttonAlarmRemove = null;
    target.unidexUpdatedLabel = null;
    target.inAppFeedbackInfoButton = null;
    target.setHttpIpAddressHeaderButton = null;
    target.toggleMD5 = null;
    target.tabMisc = null;
    target.tabAssets = null;
    target.tabBackup = null;
    target.tabReset = null;
    target.miscView = null;
    target.assettsView = null;
    target.backupView = null;
    target.resetView = null;
    target.resetFrequentlyUsed = null;
    target.resetServerSyncKey = null;
    target.historyandBookmarksVersion1 = null;
    target.viewAssetsButton = null;
    target.viewInfoMessagesButton = null;
    target.viewTopicById = null;
    target.drawerLeft = null;
    target.drawerLayout = null;
    target.isRootedCheckbox = null;
    target.debugOverrideSwitch = null;
    target.aiBaseUrlRadioGroup = null;
  }
}
