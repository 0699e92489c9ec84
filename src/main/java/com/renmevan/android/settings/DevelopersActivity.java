/*
 * Developer screen with four tabbed panels whose buttons inspect and reset client state, copy the
 * external files folder to and from restore points, roll back the client content version, set a
 * debug IP header and open test screens. onCreate binds views, fills the info labels and wires
 * every listener. Most buttons open a context menu built in onCreateContextMenu and handled in
 * onContextItemSelected, which matches each item id to a button id. Copying, rollback, handshake
 * and upload run on plain threads and return to the UI thread for dialogs. The copy and rollback
 * share the spinner field, and onResume restores the last tab and refreshes labels.
 */
package com.renmevan.android.settings;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.InputType;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.renmevan.android.R;
import com.renmevan.android.UtdActivityBase;
import com.renmevan.android.client.AndroidProgressListener;
import com.renmevan.android.client.BookmarkAndHistoryEventProcessingJob;
import com.renmevan.android.client.InAppFeedbackSettingsInterface;
import com.renmevan.android.content.TopicViewIntentDataObject;
import com.renmevan.android.content.TopicViewIntentWrapper;
import com.renmevan.android.content.ViewResourceActivity;
import com.renmevan.android.search.SearchResultsActivity;
import com.renmevan.android.sync.SyncIntentService;
import com.renmevan.android.sync.SyncRequestTypes;
import com.renmevan.android.tools.AnimationMethods;
import com.renmevan.android.tools.DialogFactory;
import com.renmevan.android.tools.DrawerTools;
import com.renmevan.android.tools.FrequentlyUsedTracker;
import com.renmevan.android.tools.SettingsUserManager;
import com.renmevan.android.tools.ToastUtility;
import com.renmevan.android.util.UtdFileUtil;
import com.renmevan.app.client.services.ContentService;
import com.renmevan.app.client.services.UnidexService;
import com.renmevan.app.client.tools.LocalItemInfo;
import com.renmevan.app.client.tools.Settings;
import com.renmevan.tools.JsonTool;
import com.renmevan.tools.StringTool;
import com.renmevan.web.api.ApplicationVersion;
import com.renmevan.web.api.Asset;
import com.renmevan.web.api.AssetEncoding;
import com.renmevan.web.api.AssetKey;
import com.renmevan.web.api.ContentDatabaseType;
import com.renmevan.web.api.DeviceInfo;
import com.renmevan.web.api.LocalAppLanguage;
import com.renmevan.web.api.Version;
import com.renmevan.web.api.content.ContentInfo;
import com.renmevan.web.api.content.ContentStatus;
import com.renmevan.web.api.content.ContentVersion;
import com.renmevan.web.exceptions.UtdRuntimeException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONException;

public class DevelopersActivity extends UtdActivityBase {
	/**
	 * Preferences key holding the last tab shown: 1 misc, 2 assets, 3 backup, 4 reset. switchTab
	 * writes it and updateTabs reads it.
	 */
	private static final String PREF_TAB = "LastDevTab";

	/**
	 * Labels of the three NLP test submenus. onContextItemSelected compares against them to pick a
	 * simulated delay, so they double as lookup keys and must stay distinct.
	 */
	private static final String RESPONSE_LT_500 = "Response < 500ms";
	private static final String RESPONSE_GT_500 = "Response > 500ms";
	private static final String RESPONSE_GT_6 = "Response > 6 Seconds";

	/**
	 * Leaf titles under each NLP submenu; a leaf titled NLP_ERROR forces the error type tied to
	 * its submenu.
	 */
	private static final String NLP_ERROR = "Error";
	private static final String NLP_NO_ERROR = "No Error";
	/**
	 * Query text sent to the search results screen for every NLP test.
	 */
	private static final String NLP_MOCK_QUERY = "Xray needed for cap?";

	/**
	 * Extra entry added after the restore points in the backup menu; choosing it prompts for a new
	 * restore point name instead of copying into an existing folder.
	 */
	private static final String CREATE_NEW_FOLDER_TITLE = "Create New Folder";

	/**
	 * Crash menu titles; the confirmation handler matches them with equals to pick which exception
	 * is raised.
	 */
	private static final String NULL_POINTER_CRASH = "Null pointer crash";
	private static final String ARRAY_OUT_OF_BOUNDS_CRASH = "Array out of bounds crash";
	private static final String RUNTIME_EXCEPTION = "Runtime exception";
	/**
	 * Number of earlier content versions listed in the rollback menu built in onCreateContextMenu.
	 */
	private static final int MAX_MINOR_VERSIONS_TO_GO_BACK_TO = 100;
	/**
	 * Minor number the rollback loop restarts from after stepping below minor 0 onto the previous
	 * major.
	 */
	private static final int MAX_MINOR_VERSION_PER_YEAR = 270;

	/**
	 * The first two header options are commands, not values. Every other entry of
	 * httpHeaderArrayOptions is stored unchanged as the header value.
	 */
	private static final String HTTP_HEADER_REMOVE = "Remove";
	private static final String HTTP_HEADER_ENTER_CUSTOM = "Enter Custom";
	// @formatter:off
	private static final String httpHeaderArrayOptions[] = { 
		HTTP_HEADER_REMOVE,
		HTTP_HEADER_ENTER_CUSTOM,
		"203.0.113.000",
		"203.0.113.010",
		"203.0.113.020",
		"203.0.113.040",
		"203.0.113.255"
	};
	// @formatter:on
	private static final String TAG = "DevActivity";
	/**
	 * Folder holding the restore points, one subdirectory each. It is static so the static
	 * deleteAllFiles can skip it, and it is reset in every onCreate from the external files path.
	 */
	private static String replacePath = "";
	/**
	 * Created when the activity is constructed; it is used only to close the drawers shortly after
	 * onCreate.
	 */
	Handler handler = new Handler();

	@BindView(R.id.drawer_layout)
    protected DrawerLayout drawerLayout;

    @BindView(R.id.left_drawer)
    protected View drawerLeft;

	// Tabs
	@BindView(R.id.tab_assets)
    View tabAssets;

	@BindView(R.id.tab_backup)
    View tabBackup;

	@BindView(R.id.tab_misc)
    View tabMisc;

	@BindView(R.id.tab_reset)
    View tabReset;

	// Panels
	@BindView(R.id.assets)
    View assettsView;

	@BindView(R.id.backup)
    View backupView;

	@BindView(R.id.misc)
    View miscView;

	@BindView(R.id.reset)
    View resetView;

	@BindView(R.id.crash_app)
    Button crashAppButton;

	@BindView(R.id.backup_current_settings_button)
    Button backupCurrentSettingsButton;

	@BindView(R.id.delete_restore_point_button)
    Button deleteRestorePointButton;

	@BindView(R.id.expire_session_button)
    Button expireSessionButton;

	@BindView(R.id.force_cme_upload_button)
    Button forceCmeUploadButton;

	@BindView(R.id.force_handshake_button)
    Button forceHandshakeButton;

	@BindView(R.id.bookmarks_and_history_version_1)
    View historyandBookmarksVersion1;

	@BindView(R.id.alarm_start)
    Button buttonAlarmStart;

	@BindView(R.id.alarm_remove)
    Button buttonAlarmRemove;

	@BindView(R.id.is_device_rooted)
    CheckBox isRootedCheckbox;

	@BindView(R.id.number_of_stale_asset_label)
    TextView numberOfStaleAssetLabel;

	@BindView(R.id.fingerprint_label)
    TextView fingerprintLabel;

	@BindView(R.id.device_info_label)
    TextView deviceInfoLabel;

	/**
	 * Filled in onCreate with every client parameter that has a value, as name : value lines.
	 */
	@BindView(R.id.client_parameters_label)
    TextView httpTimeoutDurationLabel;

	@BindView(R.id.unidex_updated_label)
    TextView unidexUpdatedLabel;

	@BindView(R.id.in_app_feedback_info_button)
    Button inAppFeedbackInfoButton;

	@BindView(R.id.show_delta_updates_button)
    Button showDeltaUpdatesButton;

	@BindView(R.id.nlp_test)
    Button nlpTestButton;

	@BindView(R.id.reset_agreed_license)
    Button resetAgreedLicenseButton;

	@BindView(R.id.reset_viewed_download_disclaimer)
    Button resetViewedDownloadDisclaimerButton;

	@BindView(R.id.reset_last_launched_version)
    Button resetLastLaunchedVersionButton;
	
	@BindView(R.id.reset_stale_asset_threshold_button)
    Button resetStaleAssetThresholdButton;

	@BindView(R.id.restore_settings_button)
    Button restoreCurrentSettingsButton;

	@BindView(R.id.http_ip_address_header_label)
    TextView httpIpAddressHeaderLabel;

	@BindView(R.id.set_ip_address_header)
    Button setHttpIpAddressHeaderButton;

	@BindView(R.id.svg_poc)
    Button svgPocButton;

	@BindView(R.id.set_client_content_version_button)
    Button setClientContentInfoButton;

	@BindView(R.id.view_assets_button)
    View viewAssetsButton;

	@BindView(R.id.view_info_messages_button)
    View viewInfoMessagesButton;

	/**
	 * Preferences file opened in onCreate. It holds the tab choice, the rooted flag and the MD5
	 * test flag, among other keys.
	 */
	private SharedPreferences prefs;

	@BindView(R.id.reset_coachmark)
	Button resetCoachmarks;

	@BindView(R.id.reset_Promotional)
	Button resetPromotionalMessages;

	@BindView(R.id.reset_frequently_used)
    View resetFrequentlyUsed;

	@BindView(R.id.reset_sync_key)
    View resetServerSyncKey;

	@BindView(R.id.debug_override_switch)
	SwitchMaterial debugOverrideSwitch;

	@BindView(R.id.ai_base_url_radio_group)
	RadioGroup aiBaseUrlRadioGroup;

	@BindView(R.id.toggle_md5_error)
	Button toggleMD5;

	@BindView(R.id.view_topic_by_id)
	View viewTopicById;

	/**
	 * Progress dialog shared by the file copy and the version rollback. Each start replaces it,
	 * and the worker dismisses whichever dialog the field holds when it finishes.
	 */
	private AndroidProgressListener spinner;

	/**
	 * Accepts exactly four dot-separated decimal parts, each from 0 to 255. String.split drops
	 * trailing empty parts, so "1.2.3.4." still yields four parts and only the final endsWith
	 * check rejects it. "1.2.3" fails the count, and "a.b.c.d" fails parsing, which is caught and
	 * returns false.
	 */
	public static boolean validIP(final String ip) {
		try {
			if (ip == null || ip.isEmpty()) {
				return false;
			}
			String[] parts = ip.split("\\.");
			if (parts.length != 4) {
				return false;
			}
			for (String s : parts) {
				int i = Integer.parseInt(s);
				if ((i < 0) || (i > 255)) {
					return false;
				}
			}
			return !ip.endsWith(".");
		} catch (NumberFormatException nfe) {
			return false;
		}
	}

	/**
	 * Sets the version of every non-deleted history and bookmark item to "1.0" and saves each list
	 * back, leaving deleted items untouched. Nothing happens if the content service is
	 * unavailable, and an empty list is not saved.
	 */
	private void checkForModifiedHistoryAndBookmarks() {
		Log.d(TAG, "History and bookmark modified check.");

		ContentService contentService = utdClient.getContentService();

		if (contentService == null) {
			Log.d(TAG, "History and bookmark modified check, content service is not available.");

			return;
		}
		List<LocalItemInfo> hist = utdClient.getHistory();

		if (hist.size() != 0) {
			for (LocalItemInfo histLocItm : hist) {
				if (!histLocItm.isDeleted()) {
					histLocItm.setVersion("1.0");
				}
			}
			utdClient.saveHistory(hist);
		}

		List<LocalItemInfo> bookmark = utdClient.getBookmarks();

		if (bookmark.size() != 0) {
			for (LocalItemInfo bookmarkLocItm : bookmark) {
				if (!bookmarkLocItm.isDeleted()) {
					bookmarkLocItm.setVersion("1.0");
				}
			}
			utdClient.saveBookmarks(bookmark);
			// The toast appears only when the bookmark list had items, whatever the history list
			// held.
			ToastUtility.showShortCenterToast(this, R.string.reset);
		}
	}

	/**
	 * Resets the counters the tracker keeps for the calculators category under the current device
	 * id. A JSON failure is logged and no toast is shown.
	 */
	private void clearFrequentlyUsedCounters() {
		try {
			FrequentlyUsedTracker freqUsed = new FrequentlyUsedTracker(
					this,
					"calculators",
					String.valueOf(utdClient.getDeviceInfo().getUtdId()));
			freqUsed.reset();
			ToastUtility.showShortCenterToast(this, R.string.cleared_freq_calc);
		} catch (JSONException e) {
			Log.e(DevelopersActivity.class.getSimpleName(), "Failed to reset frequently used", e);
		}
	}

	/**
	 * Starts an asynchronous copy of the files directly inside from into to, showing the spinner
	 * first. If from is not a directory nothing happens and no spinner appears. The spinner is
	 * created here on the UI thread because the worker only updates and dismisses it.
	 */
	private void copyAllFiles(final File from, final File to, final boolean isDeleteDestinationFirst) {
		if (from.isDirectory()) {
			spinner = new AndroidProgressListener(this, "Copying files from " + from.getName() + " to " + to.getName() + "...", false,
					1);
			spinner.show();
			Runnable runner = new Runnable() {
				@Override
				public void run() {
					copyAllFilesAsync(from, to, isDeleteDestinationFirst);
				}
			};
			Thread thread = new Thread(runner);
			thread.start();
		}
	}

	/**
	 * Copies only regular files at the top level of dirFrom; subdirectories are skipped. The
	 * client is destroyed before any file is touched and re-initialised in the finally block on
	 * every path. Runs on a worker thread, so all dialogs go through runOnUiThread.
	 */
	private void copyAllFilesAsync(final File dirFrom, final File dirTo, final boolean deleteDestinationFirst) {
		try {

			// The client is shut down before files change beneath it, and the finally block
			// re-initialises it even when the copy fails or returns early.
			utdClient.destroy();
			if (dirTo.exists()) {
				if (!dirTo.isDirectory()) {
					// destination is not a directory, nothing is copied
					return;
				}
				if (deleteDestinationFirst) {
					// deleteAllFiles removes files at every depth outside the restore point
					// folder but leaves the directories themselves in place.
					deleteAllFiles(dirTo);
				}
			} else {
				// Creates the destination and any missing parents; this is how a new restore point
				// folder comes into being.
				dirTo.mkdirs();
			}

			File filesToCopy[] = dirFrom.listFiles();
			if (filesToCopy != null && filesToCopy.length > 0) {
				// find total number of bytes
				int totalBytes = 0;
				for (File f : filesToCopy) {
					if (f.isFile()) {
						totalBytes += f.length();
					}
				}
				spinner.setMax(totalBytes);
				int fileCount = 0;
				for (File f : filesToCopy) {
					if (f.isFile()) {
						// The target keeps the source file name, so a same-named file in the
						// destination is overwritten and other files stay.
						File tgt = new File(dirTo.getAbsolutePath(), f.getName());
						Log.i(TAG, "Copying " + f + " to " + tgt);
						FileInputStream in = new FileInputStream(f);
						FileOutputStream out = null;
						int sum = 0;
						try {
							out = new FileOutputStream(tgt);

							// One-mebibyte buffer. read returns -1 at end of stream, which ends
							// the loop, and each chunk advances the spinner by its size.
							byte buffer[] = new byte[1048576];
							int read;
							while ((read = in.read(buffer)) > 0) {
								out.write(buffer, 0, read);
								spinner.addProgress(read);
								sum += read;
								Log.i(TAG, sum + " bytes.");
							}
							out.flush();
						} finally {
							// Nested finally, so the output stream is closed even if closing the
							// input throws.
							try {
								in.close();
							} finally {
								if (out != null) {
									out.close();
								}
							}
						}
						Log.i(TAG, "Copied " + sum + " bytes.");
						fileCount++;
					}
				}

				// Copied into a final local so the UI runnable can read it. The summary counts
				// only regular files and is shown only when the source listing was not empty.
				final int totalFileCount = fileCount;
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Dialog d = DialogFactory.createOkDialog(DevelopersActivity.this,
								R.string.copy_files,
								Integer.toString(totalFileCount) + " files copied from " + dirFrom.getAbsolutePath() +
										" to "
										+ dirTo.getAbsolutePath());
						DialogFactory.showDialog(DevelopersActivity.this, d);
					}
				});
			}
		} catch (final IOException t) {
			// I/O failures are rethrown unchecked on the worker thread after the finally block has
			// run.
			throw new UtdRuntimeException(t);
		} finally {
			// Dismissal and the label refresh go through the UI thread because this runs on the
			// worker; updateButtonLabels also recounts the restore points.
			utdClient.init();
			runOnUiThread(new Runnable() {
				public void run() {
					spinner.dismiss();
					updateButtonLabels();
				}
			});
		}
	}

	/**
	 * dir must be an existing directory, because the loop iterates listFiles() directly. Files at
	 * every depth are deleted, except inside the restore point folder; directories are left.
	 */
	private static void deleteAllFiles(final File dir) {
		File files[] = dir.listFiles();
		for (File f : files) {
			if (f.isFile()) {
				f.delete();
			} else if (!f.getAbsolutePath().equals(new File(replacePath).getAbsolutePath())) {
				deleteAllFiles(f);
			}
		}
	}

	/**
	 * Runs the handshake on a new thread and posts a toast through a handler bound to the main
	 * looper, because the worker cannot touch views. Any exception is printed, and its message is
	 * shown in the failure toast.
	 */
	private void executeHandshake() {
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		Runnable runner = new Runnable() {
			@Override
			public void run() {
				try {
					utdClient.performHandshake();
					Runnable ui = new Runnable() {
						@Override
						public void run() {
							ToastUtility.showShortCenterToast(DevelopersActivity.this, R.string.done);
						}
					};
					mainHandler.post(ui);
				} catch (final Exception ex) {
					ex.printStackTrace();
					Runnable ui = new Runnable() {
						@Override
						public void run() {
							ToastUtility.showShortCenterToast(DevelopersActivity.this, "Handshake failed:" + ex.getMessage());
						}
					};
					mainHandler.post(ui);
				}
			}
		};
		Thread thread = new Thread(runner);
		thread.start();
	}

	/**
	 * Lists the names of the direct subdirectories of the restore folder; plain files are ignored
	 * and a missing folder gives an empty list. The names feed the backup, restore and delete
	 * menus and the delete button's count, in the order listFiles returns them.
	 */
	private List<String> getRestorePoints() {
		List<String> restorePoints = new ArrayList<>();
		File file = new File(replacePath);
		if (file.exists()) {
			for (File f : file.listFiles()) {
				if (f.isDirectory()) {
					restorePoints.add(f.getName());
				}
			}
		}
		return restorePoints;
	}

	/**
	 * Asks SyncIntentService for a test registration, passing the enum constant's name as the
	 * SYNC_REQUEST extra.
	 */
	private void requestRegisterWithAlarmService() {
		Log.d(DevelopersActivity.class.getName(), "Requesting Registration of Sync Service For Testing");
		SyncRequestTypes requestType = SyncRequestTypes.REQUEST_REGISTER_TEST;
		Intent intent = new Intent(this, SyncIntentService.class);
		intent.putExtra("SYNC_REQUEST", requestType.name());
		startService(intent);
	}

	private void requestUnregisterWithAlarmService() {
		utdClient.registerForBackgroundSyncs();
	}

	/**
	 * Shows the spinner on the UI thread, then runs rollBackVersionAsync on a new thread with the
	 * chosen version.
	 */
	private void rollBackVersion(final ContentVersion version) {
		spinner = new AndroidProgressListener(DevelopersActivity.this, "Rolling back version...", false,
				0);
		spinner.show();
		Runnable r = new Runnable() {
			@Override
			public void run() {
				rollBackVersionAsync(version);
			}
		};
		new Thread(r).start();
	}

	/**
	 * Saves a new client content info marked CURRENT with the chosen version as a JSON asset,
	 * calls init on the content service and clears its delta list. It then saves autocomplete and
	 * content asset records for the version. All saving is skipped when there is no current client
	 * info, and no handshake is made.
	 */
	private void rollBackVersionAsync(final ContentVersion version) {
		try {
			ContentService contentService = utdClient.getContentService();
			ContentInfo current = contentService.getClientContentInfo();
			if (current != null) {
				ContentInfo rollbackCurrentContent = new ContentInfo(
						ContentStatus.CURRENT,
						version,
						utdClient.getApplicationInfo().getApplicationVersion(),
						new Date(System.currentTimeMillis() + 1471228928L),
						"Content current through now",
						new Date(System.currentTimeMillis())
				);
				Set<AssetEncoding> encodings = new HashSet<>();
				encodings.add(AssetEncoding.JSON);
				Asset asset = new Asset(AssetKey.CLIENT_CONTENT_INFO, encodings, JsonTool.toJson(rollbackCurrentContent));
				utdClient.getStorageService().saveAsset(asset);
				contentService.init();
				contentService.clearDeltaItemList();
				// The version's string form becomes the resource id of both the autocomplete and
				// the content record.
				String resourceId = version.toString();
				// autocomplete
				asset = new Asset(AssetKey.AUTOCOMPLETE, null, resourceId);
				utdClient.getStorageService().saveAsset(asset);
				// content
				if (ContentDatabaseType.LARGE == contentService.getContentDatabaseType()) {
					asset = new Asset(AssetKey.CONTENT_LARGE, null, resourceId);
					utdClient.getStorageService().saveAsset(asset);
				} else if (ContentDatabaseType.MEDIUM == contentService.getContentDatabaseType()) {
					asset = new Asset(AssetKey.CONTENT_MEDIUM, null, resourceId);
					utdClient.getStorageService().saveAsset(asset);
				}
			}
		} catch (Exception e) {
			throw new UtdRuntimeException(e);
		} finally {
			// The dialog is posted from finally, so it is shown on every path, including before an
			// exception from the try propagates.
			runOnUiThread(new Runnable() {
				public void run() {
					spinner.dismiss();
					Dialog dlg = DialogFactory.createOkDialog(DevelopersActivity.this,
							"Client content version was rolled back to: " + "\"" + version.toString() + "\".  Handshake has not been executed.",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
								}
							}
					);
					DialogFactory.showDialog(DevelopersActivity.this, dlg);
				}
			});
		}
	}

	/**
	 * All four tab views share one instance; switchTab tells them apart by identity.
	 */
	private class TabClickListener implements android.view.View.OnClickListener {
		@Override
		public void onClick(final View view) {
			switchTab(view);
		}
	}

	/**
	 * Shows exactly one panel and marks its tab selected, then stores its number under PREF_TAB
	 * with commit, which writes synchronously. A view that is none of the four tabs changes
	 * nothing.
	 */
	private void switchTab(final View view) {
		if (view == tabMisc) {
			miscView.setVisibility(View.VISIBLE);
			assettsView.setVisibility(View.GONE);
			backupView.setVisibility(View.GONE);
			resetView.setVisibility(View.GONE);
			tabMisc.setSelected(true);
			tabAssets.setSelected(false);
			tabReset.setSelected(false);
			tabBackup.setSelected(false);
			prefs.edit().putInt(PREF_TAB, 1).commit();
		} else if (view == tabAssets) {
			miscView.setVisibility(View.GONE);
			assettsView.setVisibility(View.VISIBLE);
			backupView.setVisibility(View.GONE);
			resetView.setVisibility(View.GONE);
			tabMisc.setSelected(false);
			tabAssets.setSelected(true);
			tabReset.setSelected(false);
			tabBackup.setSelected(false);
			prefs.edit().putInt(PREF_TAB, 2).commit();
		} else if (view == tabBackup) {
			miscView.setVisibility(View.GONE);
			assettsView.setVisibility(View.GONE);
			backupView.setVisibility(View.VISIBLE);
			resetView.setVisibility(View.GONE);
			tabMisc.setSelected(false);
			tabAssets.setSelected(false);
			tabReset.setSelected(false);
			tabBackup.setSelected(true);
			prefs.edit().putInt(PREF_TAB, 3).commit();
		} else if (view == tabReset) {
			miscView.setVisibility(View.GONE);
			assettsView.setVisibility(View.GONE);
			backupView.setVisibility(View.GONE);
			resetView.setVisibility(View.VISIBLE);
			tabMisc.setSelected(false);
			tabAssets.setSelected(false);
			tabReset.setSelected(true);
			tabBackup.setSelected(false);
			prefs.edit().putInt(PREF_TAB, 4).commit();
		}
	}

	/**
	 * Refreshes every status label from current state. It is called from onResume, after each
	 * reset and after copies. For the unidex label it reads the download date and version for the
	 * current search language.
	 */
	private void updateButtonLabels() {
		List<String> restorePoints = getRestorePoints();
		deleteRestorePointButton.setText("Delete one of " + restorePoints.size() + " restore points");

		String licenseLabel = "License Agreement " + (utdClient.isHasAgreedToUTDLicense() ? "(Agreed)" : "(Not Agreed)");
		resetAgreedLicenseButton.setText(licenseLabel);

		String downloadLabel = "Viewed Download Intro "
				+ (utdClient.hasUserViewedMobileCompletePage() ? "(Viewed)" : "(Not Viewed)");
		resetViewedDownloadDisclaimerButton.setText(downloadLabel);

		Version lastLaunchedVersion = utdClient.getLastLaunchedVersion();
		downloadLabel = "Last Launched Version " + (lastLaunchedVersion != null ? "(" + lastLaunchedVersion.toString() + ")"
				: "(None)");
		resetLastLaunchedVersionButton.setText(downloadLabel);

		final int maxStaleAssetsForStaleContentThreshold = utdClient.getMaxStaleAssetsForStaleContentThreshold();
		resetStaleAssetThresholdButton.setText("Max Stale Assets: " + maxStaleAssetsForStaleContentThreshold);

		// Unidex
		ContentService cs = utdClient.getContentService();
		UnidexService cds = utdClient.getUnidexService();
		LocalAppLanguage language = cs.getCurrentSearchLanguage();
		long date = cds.getUnidexDownloadedDateMs(language);
		Version version = cds.getUnidexDownloadedVersion(language);

		// Integer division truncates: a download 2.9 days ago, 250,560,000 ms, shows as 2 days
		// old.
		long days = (System.currentTimeMillis() - date) / 1000L / 60L / 60L / 24L;

		StringBuilder sb = new StringBuilder(language.getCode()).append(":");
		sb.append(days).append(" days old");
		if (version != null)
			sb.append(" (").append(version.encoded()).append(")");

		// Reads Current only when the server content version equals the downloaded unidex version.
		// A null downloaded version makes equals false, so it reads Stale.
		if (cs.getServerContentInfo().getContentVersion().equals(version)) {
			sb.append(" - Current");
		} else {
			sb.append(" - Stale");
		}

		downloadLabel = "<B>Unidex Update</B><br/>" + sb.toString();
		unidexUpdatedLabel.setText(Html.fromHtml(downloadLabel));

		// In-App Feedback
		downloadLabel = getResources().getString(R.string.in_app_feedback)
				+ " : "
				+ Boolean.toString(InAppFeedbackSettingsInterface.hasViewedInAppFeedbackPrompt())
				+ " ("
				+ InAppFeedbackSettingsInterface.getNumberOfTopicsViewed()
				+ " topic views)";
		inAppFeedbackInfoButton.setText(downloadLabel);

		// IP Address Header
		Settings settings = Settings.getInstance();
		// The same setting key is written by the IP header menu in onContextItemSelected.
		downloadLabel = settings.getString("WK-UTD-IP");
		downloadLabel = "<B>WK-UTD-IP Header</B><br/>" + (!StringTool.isEmpty(downloadLabel) ? downloadLabel : "(None)");
		httpIpAddressHeaderLabel.setText(Html.fromHtml(downloadLabel));

		// Button to test MD5
		boolean useFirmedMD5 = prefs.getBoolean("TestMD5", false);
		toggleMD5.setText("Generate MD5 Error: " + useFirmedMD5);

	}

	/**
	 * Wires the whole screen once: labels, checkbox and switch states and every button listener.
	 * It then refreshes the labels, sets the title, attaches the tab listener and installs the
	 * drawer menu.
	 */
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must be set before any backup, restore or delete handler runs, since all of them build
		// paths from it.
		replacePath = UtdFileUtil.INSTANCE.getExternalFilesDirPath() + "/UtdTest";
		prefs = getSharedPreferences("UpToDate", Context.MODE_PRIVATE);
		setContentView(R.layout.developer);
		// Binding has to follow setContentView, because the annotated fields are looked up in the
		// inflated layout.
		ButterKnife.bind(this);

		DeviceInfo deviceInfo = utdClient.getDeviceInfo();
		final String fingerPrint = deviceInfo.getFingerPrint();
		final String utdDomain = utdClient.getUtdRestClient().getUtdDomain();
		// init fingerprint label.
		String displayFingerprint = "<B>Fingerprint</B><br/>" + fingerPrint + "\n" + utdDomain;
		fingerprintLabel.setText(Html.fromHtml(displayFingerprint));

		// init device info label.
		StringBuilder sbDeviceInfo = new StringBuilder("<B>DeviceInfo</B>");
		sbDeviceInfo.append("<br/>Account:&nbsp;");
		sbDeviceInfo.append(deviceInfo.getAccountAccessDescriptor());
		sbDeviceInfo.append("<br/>Access through:&nbsp;");
		sbDeviceInfo.append(new Date(deviceInfo.getAccessThroughDateMs()));
		sbDeviceInfo.append("<br/>Expiration:&nbsp;");
		sbDeviceInfo.append(new Date(deviceInfo.getUserExpirationDateMs()));
		deviceInfoLabel.setText(Html.fromHtml(sbDeviceInfo.toString()));

		// init is rooted checkbox.
		isRootedCheckbox.setChecked(getSharedPreferences("UpToDate", 0).getBoolean("isRooted", false));

		// Pendo debug override switch
		SharedPreferences appPrefs = getSharedPreferences("UpToDate", 0);
		debugOverrideSwitch.setChecked(appPrefs.getBoolean("pendoDebugOverride", false));

		// Final copy captured by the click listener, which serialises the device features to
		// pretty-printed JSON and opens them in the resource viewer.
		final DeviceInfo deviceInfoClient = deviceInfo;
		deviceInfoLabel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
				String html = JsonTool.toJson(deviceInfoClient.getFeatures(), true);
				Intent i = new Intent(DevelopersActivity.this, ViewResourceActivity.class);
				i.putExtra("title", "Permissions").putExtra("html", html);
				startActivity(i);
			}
		});

		// The count is read once here; unlike the labels in updateButtonLabels, it is not
		// refreshed on resume.
		final int syncRecordCount = utdClient.getStorageService().getSyncRecordCount();
		numberOfStaleAssetLabel.setText(Html.fromHtml("<B>Stale Assets</B>: " + syncRecordCount));
		StringBuilder httpTimesoutDurationListStringBuilder = new StringBuilder();
		// Walks every ClientParameter constant and skips those with no value. If none have a
		// value, the label keeps its layout text.
		for (DeviceInfo.ClientParameter param : DeviceInfo.ClientParameter.values()) {
			Object object = deviceInfo.getClientParameter(param.name());
			if (object != null) {
				if (httpTimesoutDurationListStringBuilder.length() > 0) {
					httpTimesoutDurationListStringBuilder.append("\n");
				}
				httpTimesoutDurationListStringBuilder.append(param.name());
				httpTimesoutDurationListStringBuilder.append(" : ");
				httpTimesoutDurationListStringBuilder.append(object.toString());
			}
		}
		if (httpTimesoutDurationListStringBuilder.length() > 0) {
			httpTimeoutDurationLabel.setText(httpTimesoutDurationListStringBuilder.toString());
		}

		// Each menu-backed button registers itself, opens its context menu at once, then
		// unregisters, so a long press does not open it again. onCreateContextMenu builds the menu
		// by matching the view.
		backupCurrentSettingsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
				registerForContextMenu(view);
				openContextMenu(view);
				unregisterForContextMenu(view);
			}
		});

		restoreCurrentSettingsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
				registerForContextMenu(view);
				openContextMenu(view);
				unregisterForContextMenu(view);
			}
		});

		deleteRestorePointButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
				registerForContextMenu(view);
				openContextMenu(view);
				unregisterForContextMenu(view);
			}
		});

		setClientContentInfoButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				registerForContextMenu(view);
				openContextMenu(view);
				unregisterForContextMenu(view);
			}
		});

		// Uses apply, which writes in the background, unlike the tab and MD5 flags, which are
		// committed synchronously.
		isRootedCheckbox.setOnCheckedChangeListener((buttonView, isChecked) -> {
			prefs.edit().putBoolean("isRooted", isChecked).apply();
		});

		debugOverrideSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
			appPrefs.edit().putBoolean("pendoDebugOverride", isChecked).apply();
		});

		// Initialize AI Base URL override radio group
		String currentBaseUrl = appPrefs.getString("ai_base_url_override", null);
		
		// Check which radio button should be selected based on current base URL
		if ("https://ai-mobile-west.example/v1/".equals(currentBaseUrl)) {
			aiBaseUrlRadioGroup.check(R.id.ai_base_url_west);
		} else if ("https://ai-qa.example/v1/".equals(currentBaseUrl)) {
			aiBaseUrlRadioGroup.check(R.id.ai_base_url_qa);
		} else {
			// Default to East for null or any other URL
			aiBaseUrlRadioGroup.check(R.id.ai_base_url_east);
		}
		
		// Set up listener for radio button changes
		aiBaseUrlRadioGroup.setOnCheckedChangeListener((group, checkedId) -> {
			String baseUrl;
			if (checkedId == R.id.ai_base_url_west) {
				baseUrl = "https://ai-mobile-west.example/v1/";
			} else if (checkedId == R.id.ai_base_url_qa) {
				baseUrl = "https://ai-qa.example/v1/";
			} else {
				// Default to East
				baseUrl = "https://ai-mobile-east.example/v1/";
			}
			
			appPrefs.edit().putString("ai_base_url_override", baseUrl).apply();
			
			Toast.makeText(this,
				"AI Base URL set to: " + baseUrl,
				Toast.LENGTH_LONG
			).show();
		});

		// Sets max age zero on each cookie object the REST client returns; nothing else about the
		// session is changed here.
		expireSessionButton.setOnClickListener(v -> {
			this.utdClient.getUtdRestClient().getAllCookies().forEach(cookie -> cookie.setMaxAge(0));
			Toast.makeText(DevelopersActivity.this, "Session cookies expired", Toast.LENGTH_SHORT).show();
		});

		showDeltaUpdatesButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(DevelopersActivity.this, ContentVersionActivity.class);
				startActivity(intent);
			}
		});

		resetAgreedLicenseButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
				utdClient.setHasAgreedToUTDLicense(false);
				updateButtonLabels();
			}
		});

		resetCoachmarks.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Removes every key that starts with one of the three coachmark prefixes and
				// commits synchronously before the restart dialog appears.
				SharedPreferences prefs = DevelopersActivity.this.getSharedPreferences("UpToDate", Context.MODE_PRIVATE);
				Set<String> keys = prefs.getAll().keySet();

				SharedPreferences.Editor edit = prefs.edit();

				for (String prefName : keys) {
					if (prefName.startsWith("ViewTopicFindInTopicCoachMark")
							|| prefName.startsWith("RedeemCreditsCoachMark")
							|| prefName.startsWith("VoiceCommandCoachMark")) {
						System.out.println("DEV: removed coachmark");
						edit.remove(prefName);
					}
				}

				edit.commit();

				Dialog dialog = DialogFactory.createOkDialog(DevelopersActivity.this, "Reset", "Coachmark Reset, Please Restart Application",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});

				dialog.show();
			}
		});

		resetPromotionalMessages.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Removes keys with the PromoBanner, PromoDuration or PromoOSMsg prefix, each
				// checked separately. It also sets the mobile-complete close prompt flag back to
				// true through SettingsUserManager before committing.
				SharedPreferences prefs = DevelopersActivity.this.getSharedPreferences("UpToDate", Context.MODE_PRIVATE);
				Set<String> keys = prefs.getAll().keySet();

				SharedPreferences.Editor edit = prefs.edit();

				for (String prefName : keys) {
					if (prefName.startsWith("PromoBanner")) {
						System.out.println("DEV: removed promo banner");
						edit.remove(prefName);
					}
					if (prefName.startsWith("PromoDuration")) {
						System.out.println("DEV: removed promo duration");
						edit.remove(prefName);
					}
					if (prefName.startsWith("PromoOSMsg")) {
						System.out.println("DEV: removed promo os");
						edit.remove(prefName);
					}
				}

				SettingsUserManager.put("PREF_PROMO_SETUP_MOBILE_COMPLETE_CLOSE_SHOULD_DISPLAY", Boolean.TRUE);

				edit.commit();

				Dialog dialog = DialogFactory.createOkDialog(DevelopersActivity.this, "Reset", "Promotional Messages Reset, Please Restart Application",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});

				dialog.show();
			}
		});

		resetViewedDownloadDisclaimerButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
				utdClient.setHasViewedDownloadDisclaimer(false);
				updateButtonLabels();
			}
		});

		resetLastLaunchedVersionButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				// Toggles: with no last launched version it stores 1.0.0, otherwise it stores
				// null, which clears it.
				ApplicationVersion version = null;
				if (utdClient.getLastLaunchedVersion() == null) {
					version = new ApplicationVersion(1, 0, 0);
				}
				utdClient.setLastLaunchedVersion(version);
				updateButtonLabels();
			}
		});

		crashAppButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View view){
				registerForContextMenu(view);
				openContextMenu(view);
				unregisterForContextMenu(view);
			}
		});

		// Opens a fixed bundled HTML resource in the resource viewer with the content stylesheet
		// asset.
		svgPocButton.setOnClickListener(view -> {
			Intent i = new Intent(DevelopersActivity.this, ViewResourceActivity.class);
			i.putExtra("title", "SVG POC");
			i.putExtra("resource", "130135.html");
			i.putExtra("CSS_ASSET", "CONTENT");
			startActivity(i);
		});

		nlpTestButton.setOnClickListener(view -> {
			registerForContextMenu(view);
			openContextMenu(view);
			unregisterForContextMenu(view);
		});


		setHttpIpAddressHeaderButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
				registerForContextMenu(view);
				openContextMenu(view);
				unregisterForContextMenu(view);
			}
		});

		toggleMD5.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Get current settings and flip it
				boolean useFirmedMD5 = !prefs.getBoolean("TestMD5", false);
				// Force edit to be done synchronously
				prefs.edit().putBoolean("TestMD5", useFirmedMD5).commit();
				// Update your button to reflect the current change
				toggleMD5.setText("Generate MD5 Error: " + useFirmedMD5);
			}
		});

		resetStaleAssetThresholdButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Takes numeric input. Blank or unparsable text sends -1 to the override setter,
				// which the prompt describes as a reset. For example, entering 25 sets the
				// override to 25, and the label then reads Max Stale Assets: 25.
				final EditText input = new EditText(DevelopersActivity.this);
				input.setInputType(InputType.TYPE_CLASS_NUMBER);
				DialogInterface.OnClickListener o = (dialog, which) -> {
					String value = input.getText().toString();
					int number = -1;
					if (!StringTool.isEmpty(value)) {
						try {
							number = Integer.parseInt(value);
						} catch (NumberFormatException nfe) {
						}
					}
					utdClient.setMaxStaleAssetsForStaleContentThresholdOverride(number);
					updateButtonLabels();
				};
				Dialog dlg = DialogFactory.requestFieldInput(DevelopersActivity.this, input, R.string.input_value, "Set",
						"What's the overridden value? (Leave blank to reset)", o);
				DialogFactory.showDialog(DevelopersActivity.this, dlg);
			}
		});

		forceHandshakeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
				executeHandshake();
			}
		});

		forceCmeUploadButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Uploads on a new thread and starts a handshake, itself on another thread, only
				// when the upload reports completion; a false result shows nothing.
				Runnable runner = new Runnable() {
					@Override
					public void run() {
						boolean isCompleted = utdClient.getCmeLogService().uploadCmeActivity();
						if (isCompleted) {
							executeHandshake();
						}

					}
				};
				Thread thread = new Thread(runner);
				thread.start();
			}
		});

		buttonAlarmStart.setOnClickListener(new OnClickAlarmManagerStart());
		buttonAlarmRemove.setOnClickListener(new OnClickAlarmManagerStop());

		LocalAppLanguage currentLanguage = utdClient.getContentService().getCurrentSearchLanguage();

		inAppFeedbackInfoButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
				// Only the Yes button resets both feedback values; any other button leaves them as
				// they are.
				DialogInterface.OnClickListener resetButtonClickedListener = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(final DialogInterface dialog, final int buttonIndex) {
						if (buttonIndex == DialogFactory.getIndexForYesButton()) {
							InAppFeedbackSettingsInterface.setNumberOfTopicsViewedForCurrentUser(0);
							InAppFeedbackSettingsInterface.setHasViewedInAppFeedbackPrompt(false);
							updateButtonLabels();
						}
					}
				};

				Dialog alertDialog = DialogFactory.createYesNoDialog(DevelopersActivity.this,
						"Are you sure?",
						"Clicking \"Yes\" will reset num topics viewed to 0 and \"has viewed in-app feedback\" bit to \"false\".",
						getResources().getString(R.string.yes),
						getResources().getString(R.string.no),
						resetButtonClickedListener
				);
				alertDialog.show();

				updateButtonLabels();
			}
		});

		resetFrequentlyUsed.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clearFrequentlyUsedCounters();
			}
		});

		resetServerSyncKey.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Removes the bookmark and history sync state key and the frequently used
				// timestamp, committing synchronously before the confirmation dialog.
				SharedPreferences prefs = getSharedPreferences("UpToDate", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = prefs.edit();
				editor.remove(BookmarkAndHistoryEventProcessingJob.getPrefSyncStateKey());
				editor.remove("last_updated_frequently_used");
				editor.commit();
				DialogFactory.createOkDialog(DevelopersActivity.this, R.string.ok, "Server sync state cleared!").show();
			}
		});

		// Labels are filled here once, and again in every onResume.
		updateButtonLabels();
		getSupportActionBar().setTitle(R.string.developers);

		TabClickListener tabClickListener = new TabClickListener();
		tabReset.setOnClickListener(tabClickListener);
		tabMisc.setOnClickListener(tabClickListener);
		tabBackup.setOnClickListener(tabClickListener);
		tabAssets.setOnClickListener(tabClickListener);

		// Runs on the UI thread; the history and bookmark lists are read and saved synchronously.
		historyandBookmarksVersion1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkForModifiedHistoryAndBookmarks();
			}
		});

		viewAssetsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View view) {

				registerForContextMenu(view);
				openContextMenu(view);
				unregisterForContextMenu(view);
			}
		});

		// Info messages are serialised to pretty-printed JSON and passed as the html extra of the
		// resource viewer.
		final DeviceInfo deviceInfoClient2 = deviceInfo;
		viewInfoMessagesButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View view) {

				String html = JsonTool.toJson(deviceInfoClient2.getInfoMessages(), true);
				Intent i = new Intent(DevelopersActivity.this, ViewResourceActivity.class);
				i.putExtra("title", "Info Messages").putExtra("html", html);
				startActivity(i);
			}
		});

		viewTopicById.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
				viewTopicById();
			}
		});

		DrawerTools.installMenuFragment(this);
		// Closes the drawers 50 ms after setup through the activity's handler.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				drawerLayout.closeDrawers();
			}
		}, 50);
	}

	/**
	 * Prompts for a topic id and opens it as if from a search result, with empty titles and
	 * section, EN_US as both languages and the outline view state. The id is passed as typed, with
	 * no check for blank input.
	 */
	private void viewTopicById() {
		final EditText input = new EditText(this); // for topic id
		DialogInterface.OnClickListener onComplete = (dialog, which) -> {

			String topicId = input.getText().toString();
			String source = TopicViewIntentWrapper.Source.search_result.name();
			String topicTitle = "";
			String topicTopLevelSpecialties = "";
			String topicTopLevelSpecialtyUniqueIds = "";
			String topicAuthorsEditors = "";
			String sectionId = "";
			String sectionTitle = "";
			String preferredLanguageCode = "EN_US";
			String videoId = "";
			String searchtext = "";

			TopicViewIntentDataObject topicViewData = new TopicViewIntentDataObject(
					source,
					topicId,
					topicTitle,
					topicTopLevelSpecialties,
					topicTopLevelSpecialtyUniqueIds,
					topicAuthorsEditors,
					"EN_US",
					preferredLanguageCode,
					sectionId,
					sectionTitle,
					videoId,
					searchtext,
					TopicViewIntentWrapper.ViewState.outline
			);

			Intent intent = TopicViewIntentWrapper.newIntentForSearch(DevelopersActivity.this, topicViewData);
			intent.putExtra("IS_LOAD_FROM_INTENT", true);
			// CLEAR_TOP makes an existing instance of the target in the task come forward with the
			// activities above it finished.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

			startActivity(intent);
			AnimationMethods.slideAnimationToTheLeftFromTheRight(DevelopersActivity.this);
		};

		Dialog onCompleteDialog = DialogFactory.requestFieldInput(this,
				input,
				R.string.input_value,
				"Show Topic",
				"Enter a Topic Id",
				onComplete
		);
		DialogFactory.showDialog(this, onCompleteDialog);
	}

	@Override
	public void onCreateContextMenu(final ContextMenu menu, final View view, final ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, view, menuInfo);
		if (view == backupCurrentSettingsButton) {

			menu.setHeaderTitle("Select Path to Backup To:");
			for (String restorePoint : getRestorePoints()) {
				menu.add(Menu.NONE, view.getId(), Menu.NONE, restorePoint);
			}

			menu.add(Menu.NONE, view.getId(), Menu.NONE, CREATE_NEW_FOLDER_TITLE);
		} else if (view == restoreCurrentSettingsButton) {
			menu.setHeaderTitle("Select Path to Restore From:");
			for (String restorePoint : getRestorePoints()) {
				menu.add(Menu.NONE, view.getId(), Menu.NONE, restorePoint);
			}
		} else if (view == deleteRestorePointButton) {
			menu.setHeaderTitle("Select Restore Points to Delete:");
			for (String restorePoint : getRestorePoints()) {
				menu.add(Menu.NONE, view.getId(), Menu.NONE, restorePoint);
			}
		} else if (view == setClientContentInfoButton) {
			ContentService contentService = utdClient.getContentService();
			ContentInfo clientContentInfo = contentService.getClientContentInfo();
			ContentInfo serverContentInfo = contentService.getServerContentInfo();
			menu.setHeaderTitle("Roll back client content version?  (Current: " + "\"" + clientContentInfo.getContentVersion().toString() + "\")");

			// Steps back from the server version one minor at a time, wrapping to the previous
			// major. For example, from major 30 minor 2 the list runs 30.1, 30.0, 29.270, 29.269
			// and onward, 100 entries in all, never including the server version itself.
			int year = serverContentInfo.getContentVersion().getMajor();
			int minor = serverContentInfo.getContentVersion().getMinor();

			for (int i = 1; i < MAX_MINOR_VERSIONS_TO_GO_BACK_TO + 1; i++) {
				if (--minor < 0) {
					year--;
					minor = MAX_MINOR_VERSION_PER_YEAR;
				}
				Version version = new ContentVersion(year, minor, 0);
				menu.add(Menu.NONE, view.getId(), Menu.NONE, version.toString());
			}
		} else if (view == crashAppButton) {
			menu.add(Menu.NONE, view.getId(), Menu.NONE, NULL_POINTER_CRASH);
			menu.add(Menu.NONE, view.getId(), Menu.NONE, ARRAY_OUT_OF_BOUNDS_CRASH);
			menu.add(Menu.NONE, view.getId(), Menu.NONE, RUNTIME_EXCEPTION);
		} else if (view == nlpTestButton) {
			// @formatter:off
			Arrays.asList(RESPONSE_LT_500, RESPONSE_GT_500, RESPONSE_GT_6).forEach( responseTime -> {
				Menu subMenu = menu.addSubMenu(Menu.NONE, view.getId(), Menu.NONE, responseTime);
				subMenu.add(Menu.NONE, view.getId(), Menu.NONE, NLP_NO_ERROR)
					.setContentDescription(responseTime);
				subMenu.add(Menu.NONE, view.getId(), Menu.NONE, NLP_ERROR)
					.setContentDescription(responseTime);
			});
			// @formatter:on
		} else if (view == setHttpIpAddressHeaderButton) {
			for (String ipAddress : httpHeaderArrayOptions) {
				menu.add(Menu.NONE, view.getId(), Menu.NONE, ipAddress);
			}
		} else if (view == viewAssetsButton) {
			// Fixed list of stylesheet and script asset names; the chosen name is opened in the
			// resource viewer.
			final String[] seedAssetIds = new String[]{
					"utdContent_2.0.css",
					"utdContent_3.0.css",
					"utdContent_android_2.0.css",
					"utdContent_android_3.0.css",
					"medcalcstyles.css",
					"medcalcstyles_android.css",
					"UTD_gx_gen.css",
					"UTD_gx_gen_android.css",
					"content_load_android.js"
			};
			for (String assetId : seedAssetIds) {
				menu.add(Menu.NONE, view.getId(), Menu.NONE, assetId);
			}
		}
	}

	@Override
	public boolean onContextItemSelected(final MenuItem item) {
		// The external files folder is the source for backups and the destination for restores.
		final File externalDir = getExternalFilesDir(null);
		if (item.getItemId() == setClientContentInfoButton.getId()) {
			// The menu title, built from a version's string form, is parsed back into a
			// ContentVersion.
			ContentVersion version = new ContentVersion(item.getTitle().toString());
			rollBackVersion(version);
		} else if (item.getItemId() == backupCurrentSettingsButton.getId()) {
			final File from = new File(externalDir.getAbsolutePath());
			final String to = item.getTitle().toString();
			if (CREATE_NEW_FOLDER_TITLE.equals(to)) {
				final EditText input = new EditText(this);
				final AlertDialog alert = new AlertDialog.Builder(this).create();
				alert.setView(input);
				alert.setMessage("Please provide a name for the dir to backup to.");
				DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(final DialogInterface dia, final int which) {
						String value = input.getText().toString();
						if (!StringTool.isEmpty(value)) {
							// The name is lower-cased and every non-word character becomes an
							// underscore, so "My Backup-1" becomes "my_backup_1". A folder of that
							// name that already exists is refused with a message, and nothing is
							// copied.
							value = value.toLowerCase(Locale.US).replaceAll("\\W", "_");
							File toFile = new File(replacePath, value);
							if (toFile.exists()) {
								AlertDialog diag = new AlertDialog.Builder(DevelopersActivity.this).create();
								diag.setMessage("\"" + value + "\" already exists.");
								DialogInterface.OnClickListener onOk = new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
									}
								};
								diag.setButton(AlertDialog.BUTTON_POSITIVE, getResources().getString(R.string.ok), onOk);
								diag.show();
							} else {
								// The copy starts only after a new sanitised name is confirmed;
								// the copy worker creates the folder.
								copyAllFiles(externalDir, toFile, true);
							}
						}
					}
				};
				alert.setButton(AlertDialog.BUTTON_POSITIVE, "Backup", onClickListener);
				DialogInterface.OnClickListener onClickCancel = new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface dialog, final int which) {
					}
				};
				alert.setButton(
						AlertDialog.BUTTON_NEGATIVE,
						getResources().getString(R.string.cancel),
						onClickCancel
				);
				DialogFactory.showDialog(this, alert);
			} else {
				// Backing up into an existing restore point clears its files first, because
				// deleteDestinationFirst is true.
				final File to1 = new File(replacePath, to);
				copyAllFiles(from, to1, true);
			}
		} else if (item.getItemId() == deleteRestorePointButton.getId()) {
			final String restorePoint = item.getTitle().toString();
			final File deleteFileInfo = new File(replacePath, restorePoint);
			final AlertDialog alert = new AlertDialog.Builder(this).create();
			alert.setMessage("Are you sure you want to remove " + deleteFileInfo.getAbsolutePath() + "?");
			DialogInterface.OnClickListener yesClick = new DialogInterface.OnClickListener() {
				public void onClick(final DialogInterface dialog, final int which) {
					// Files at every depth are removed first, then the folder itself.
					deleteAllFiles(deleteFileInfo);
					deleteFileInfo.delete();
					updateButtonLabels();
				}
			};
			alert.setButton(AlertDialog.BUTTON_POSITIVE, getResources().getString(R.string.yes), yesClick);
			DialogInterface.OnClickListener noClick = new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
				}
			};
			alert.setButton(AlertDialog.BUTTON_NEGATIVE, getResources().getString(R.string.no), noClick);
			alert.show();
		} else if (item.getItemId() == restoreCurrentSettingsButton.getId()) {
			final String restorePoint = item.getTitle().toString();
			final File fromInfo = new File(replacePath, restorePoint);
			final AlertDialog alert = new AlertDialog.Builder(this).create();
			// Yes deletes all files under the external files dir, except the restore points,
			// before restoring. No copies over them, replacing same-named files and keeping the rest.
			alert.setMessage("Would you like to delete everything in " + externalDir.getAbsolutePath() + "?");
			DialogInterface.OnClickListener yesOnClick = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dailog, int which) {
					copyAllFiles(fromInfo, externalDir, true);
				}
			};
			alert.setButton(AlertDialog.BUTTON_POSITIVE, getResources().getString(R.string.yes), yesOnClick);
			DialogInterface.OnClickListener noOnClick = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dailog, int which) {
					copyAllFiles(fromInfo, externalDir, false);
				}
			};
			alert.setButton(AlertDialog.BUTTON_NEGATIVE, getResources().getString(R.string.no), noOnClick);
			DialogFactory.showDialog(this, alert);
		} else if (item.getItemId() == crashAppButton.getId()) {
			final String itemTitle = item.getTitle().toString();
			final AlertDialog alert = new AlertDialog.Builder(this).create();
			alert.setMessage("Are you sure you want to crash the app with " + item.getTitle() + "?");
			DialogInterface.OnClickListener yesClick = new DialogInterface.OnClickListener() {
				// Each branch throws on the UI thread from the dialog click: a null dereference,
				// index 1 on a one-element array, or an explicit RuntimeException.
				public void onClick(final DialogInterface dialog, final int which) {
					if (NULL_POINTER_CRASH.equals(itemTitle)) {
						Object obj = null;
						obj.toString();
					} else if (ARRAY_OUT_OF_BOUNDS_CRASH.equals(itemTitle)) {
						final String[] titles = new String[1];
						Log.i(DevelopersActivity.class.getName(), "Created array for title:" + titles[1]);
					} else if (RUNTIME_EXCEPTION.equals(itemTitle)) {
						throw new RuntimeException("Forcing a crash with runtime exception!");
					}
				}
			};
			alert.setButton(AlertDialog.BUTTON_POSITIVE, getResources().getString(R.string.yes), yesClick);
			DialogInterface.OnClickListener noClick = new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
				}
			};
			alert.setButton(AlertDialog.BUTTON_NEGATIVE, getResources().getString(R.string.no), noClick);
			alert.show();
		} else if (item.getItemId() == nlpTestButton.getId()) {
			// Choosing a submenu header returns false so the submenu opens; only leaves start a
			// search.
			if (item.hasSubMenu()) {
				return false;
			}

			final boolean forceError = NLP_ERROR.equals(item.getTitle().toString());
			String responseType = item.getContentDescription().toString();
			long responseTime;
			SearchResultsActivity.ForcedErrorType errorType = SearchResultsActivity.ForcedErrorType.NONE;

			// For example, Response > 500ms with Error gives a 3000 ms delay and FORBIDDEN_ACCESS.
			// Any label other than the first two falls through to 8000 ms.
			if (RESPONSE_LT_500.equals(responseType)) {
				responseTime = 0;
				if (forceError) {
					errorType = SearchResultsActivity.ForcedErrorType.NO_RESULTS;
				}
			} else if (RESPONSE_GT_500.equals(responseType)) {
				responseTime = 3000; // 3 seconds;
				if (forceError) {
					errorType = SearchResultsActivity.ForcedErrorType.FORBIDDEN_ACCESS;
				}
			} else {
				responseTime = 8000; // 8 seconds;
				if (forceError) {
					errorType = SearchResultsActivity.ForcedErrorType.LANGUAGE_NOT_ENGLISH;
				}
			}

			// The intent carries the fixed query, the error type and the delay in milliseconds.
			Intent intent = SearchResultsActivity.createIntentWithBundle(this, NLP_MOCK_QUERY, errorType, responseTime);
			startActivity(intent);
		} else if (item.getItemId() == setHttpIpAddressHeaderButton.getId()) {
			final String ipAddress = item.getTitle().toString();
			// Remove deletes the stored header and refreshes the label; the label then shows
			// (None).
			if (HTTP_HEADER_REMOVE.equals(ipAddress)) {
				Settings.getInstance().remove("WK-UTD-IP");
				updateButtonLabels();
			} else if (HTTP_HEADER_ENTER_CUSTOM.equals(ipAddress)) {
				final EditText input = new EditText(this);
				final AlertDialog alert = new AlertDialog.Builder(this).create();
				alert.setView(input);
				alert.setMessage("Enter Custom IP");
				DialogInterface.OnClickListener onClickOk = new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface dialog, final int okButtonIndex) {
						String value = input.getText().toString();
						// An empty or malformed entry only shows a toast and keeps the previous
						// header; validIP also rejects empty text.
						if (!StringTool.isEmpty(value) && validIP(value)) {
							Settings.getInstance().put("WK-UTD-IP", value);
							updateButtonLabels();
						} else {
							String errorMessage = "\"" + value + "\" is not a valid IPv4.";
							Toast.makeText(DevelopersActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
						}
					}
				};
				alert.setButton(AlertDialog.BUTTON_POSITIVE, getResources().getString(R.string.ok), onClickOk);
				DialogInterface.OnClickListener onClickCancel = new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				};
				alert.setButton(AlertDialog.BUTTON_NEGATIVE, getResources().getString(R.string.cancel), onClickCancel);
				DialogFactory.showDialog(this, alert);
			} else if (!StringTool.isEmpty(ipAddress)) {
				Settings.getInstance().put("WK-UTD-IP", ipAddress);
				updateButtonLabels();
			}
		} else if (item.getItemId() == viewAssetsButton.getId()) {
			String assetId = item.getTitle().toString();
			Intent intent = new Intent(this, ViewResourceActivity.class);
			intent.putExtra("title", assetId).putExtra("resource", assetId);
			startActivity(intent);
		}
		return true;
	}

	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button acts as back; other items go to the drawer's shared menu handling.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return DrawerTools.basicMenuProcessingForDrawerCommands(drawerLayout, drawerLeft, this, item);
    }

	@Override
	public void onResume() {
		super.onResume();
		// The tab is restored before the labels refresh, so returning to the screen reopens the
		// last tab.
		updateTabs();
		updateButtonLabels();
	}

	private void updateTabs() {
		// A missing key defaults to 1, the misc tab; any number other than 1 to 3 selects the
		// reset tab.
		int tabId = prefs.getInt(PREF_TAB, 1);
		switch (tabId) {
			case 1:
				switchTab(tabMisc);
				break;
			case 2:
				switchTab(tabAssets);
				break;
			case 3:
				switchTab(tabBackup);
				break;
			default:
				switchTab(tabReset);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * Stop button handler: calls requestUnregisterWithAlarmService, then shows a toast.
	 */
	private class OnClickAlarmManagerStop implements android.view.View.OnClickListener {
		@Override
		public void onClick(final View view) {
			requestUnregisterWithAlarmService();
			ToastUtility.showShortCenterToast(DevelopersActivity.this, R.string.dev_restore_background);
		}
	}

	/**
	 * Start button handler: sends the test registration request to the sync service, then shows a
	 * toast.
	 */
	private class OnClickAlarmManagerStart implements android.view.View.OnClickListener {
		@Override
		public void onClick(final View view) {
			requestRegisterWithAlarmService();
			ToastUtility.showShortCenterToast(DevelopersActivity.this, R.string.dev_2_min);
		}
	}

}
