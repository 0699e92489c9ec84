/*
 * Runs the offline-content download screen. The user picks no offline content, topics only (the
 * medium database) or topics and graphics (the large database), and can start, pause, resume or
 * remove that download. Taps on the three ContentDownloadDisplay views go through
 * setContentDownloadDisplayListenerAndDownload to displayIsSelected or displayNotSelected, which
 * may ask about cellular data and then run AsyncDownloadSelection. Its downloadInAsyncTask checks
 * storage, prepares the shared SyncContext and hands it with a DownloadOptionsModerator to the
 * bound SyncOfflineContentService. syncContext, selectedDatabaseType and the cached database sizes
 * are shared by all these paths, and SyncContextProgressListener redraws the views and refreshes
 * the screen on the UI thread once a sync stops. onStart binds the service, onResume reattaches
 * listeners, fetches sizes and checks storage, and onStop unbinds.
 */
package com.renmevan.android.sync;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renmevan.android.R;
import com.renmevan.android.UtdActivityBase;
import com.renmevan.android.async.AsyncMessageTask2;
import com.renmevan.android.async.AsyncMessageTaskCallBack;
import com.renmevan.android.async.AsyncMessageTaskEvent;
import com.renmevan.android.client.StorageServiceAndroid;
import com.renmevan.android.graphics.ContentDownloadDisplay;
import com.renmevan.android.tools.DialogFactory;
import com.renmevan.android.tools.DrawerTools;
import com.renmevan.android.tools.FirebaseAnalyticEvents;
import com.renmevan.android.tools.GenericUIMethods;
import com.renmevan.android.tools.NotificationUtility;
import com.renmevan.android.tools.ToastUtility;
import com.renmevan.app.client.ISyncModerator;
import com.renmevan.app.client.SyncContext;
import com.renmevan.app.client.UtdMD5Exception;
import com.renmevan.app.client.services.ContentService;
import com.renmevan.app.client.services.StorageService;
import com.renmevan.app.client.tools.AbstractProgressListener;
import com.renmevan.app.client.tools.AssetTool;
import com.renmevan.web.api.AssetKey;
import com.renmevan.web.api.ContentDatabaseType;
import com.renmevan.web.api.content.ContentInfo;
import com.renmevan.web.api.content.ContentStatus;
import com.renmevan.web.api.content.SyncAssetBundle;
import com.renmevan.web.api.content.SyncListCdnGetRequest;

import java.text.DateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Activity that owns the download selection state; lifecycle callbacks bind the sync service,
 * restore or create the SyncContext and keep the three selection views in step with it.
 */
public class DownloadOptionsActivity extends UtdActivityBase
{
    /**
     * Preference keys caching the last formatted sizes, so resumeApplication can show a size
     * before DatabaseSizeTask answers; setMemoryRequirementsOnDisplayFields writes them.
     */
    private static final String                PREFERENCE_MEDIUM_CONTENT          = "CONTENT_MEDIUM_SIZE";
    private static final String                PREFERENCE_LARGE_CONTENT           = "CONTENT_LARGE_SIZE";
    private static final String                FRAG_MENU                          = "fragMENU";
    /**
     * Fallback byte counts for the storage checks while the real size is still 0: 400 * 1000 *
     * 1000 = 400,000,000 and 1100 * 1000 * 1000 = 1,100,000,000, both below the int limit of
     * 2,147,483,647 so the products do not overflow.
     */
    private static final int                   DOWNLOAD_SIZE_ESTIMATE_MEDIUM      = 400 * 1000 * 1000;
    private static final int                   DOWNLOAD_SIZE_ESTIMATE_LARGE       = 1100 * 1000 * 1000;
    private static final int                   NOTIFICATION_ID                    = NotificationUtility.NOTIFICATION_DOWNLOAD_COMPLETE;
    /**
     * Set by the moderator when a finished download could not be applied because the activity was
     * finishing; while true, downloadInAsyncTask skips the space check and isAlreadyDownloaded
     * reports true, and downloadApplied removes it.
     */
    public static final String                 PREF_DOWNLOAD_NEEDS_APPLYING       = "NeedToApplyDownload";

    /**
     * Shared formatter for the "last updated" line, using medium date and time styles in the
     * default locale.
     */
    private static final DateFormat            df                                 = DateFormat.getDateTimeInstance(DateFormat.MEDIUM,
                                                                                          DateFormat.MEDIUM,
                                                                                          Locale.getDefault());

    /**
     * Created with the activity, so it posts to the thread that builds the activity; used for the
     * delayed storage check and drawer close, and onStop drops every pending callback on it.
     */
    Handler                                    handler                            = new Handler();

    // XMl injected fields
    @BindView(R.id.drawer_layout)
    protected DrawerLayout                     drawerLayout;

    @BindView(R.id.left_drawer)
    protected View                             drawerLeft;

    @BindView(R.id.options_panel)
    protected FrameLayout                      frameMenuOptions;

    @BindView(R.id.no_offline_content)
    ContentDownloadDisplay                     noOfflineContent;

    @BindView(R.id.download_topics_and_graphics)
    ContentDownloadDisplay                     topicsAndGraphicsSelection;

    @BindView(R.id.download_topics)
    ContentDownloadDisplay                     topicsSelection;

    @BindView(R.id.last_updated)
    TextView                                   viewLastUpdated;

    @BindView(R.id.content_prompt)
    TextView                                   viewPrompt;

    @BindView(R.id.enable_disable)
    TextView                                   viewEnableDisableAutomatic;

    /**
     * Kept so onPause can dismiss a storage warning that is still showing and drop the reference.
     */
    private Dialog                             dialogStorage                      = null;

    // private fields
    private PowerManager                       powerManager;
    private ContentService                     contentService;
    private SyncContext                        syncContext;
    /**
     * Database sizes in bytes, 0 until the matching DatabaseSizeTask reports; while 0, the storage
     * checks fall back to the estimate constants.
     */
    private long                               smallDBSize;
    private long                               mediumDBSize;
    private long                               largeDBSize;
    private SyncContextProgressListener        progressListener;
    /**
     * Type the user chose or the sync context carries; updateStateDisplays selects the matching
     * view and downloadInAsyncTask writes it into the SyncContext.
     */
    private ContentDatabaseType                selectedDatabaseType;
    /**
     * Shared by the download and removal tasks: each onPreExecute replaces it and each
     * onPostExecute dismisses whichever dialog it holds then.
     */
    private ProgressDialog                     progressDialog;
    private SharedPreferences                  prefs;
    private Resources                          resources;
    /**
     * Intent extras read in onCreate; the one-shot flags are cleared after their first use in
     * onResume, toastDisplays or checkForAvailableStorage.
     */
    private boolean                            offlineContentFromIntent           = false;                                          // Intent
    private boolean                            automaticSyncRequested;                                                              // Intent
    private boolean                            resumingPausedDownload             = false;                                          // Intent
    private boolean                            resumingInterruptedDownload        = false;                                          // Intent
    private boolean                            installingDownloaded               = false;                                          // Intent
    /**
     * Set only while bound; downloadOfflineContent needs both this and isBound before starting a
     * sync.
     */
    private SyncOfflineContentService          syncOfflineContentService;
    private boolean                            isBound                            = false;

    private static final String                PREF_MANUAL_SYNC                   = "ManualSync";
    private static final String                PREF_WIFI_SYNC                     = "WiFiSync";
    private static final String                PREF_CELLULAR_SYNC                 = "Cellular";

    /**
     * Casts the binder to SyncOfflineContentService.LocalBinder to reach the service instance; a
     * disconnect only clears isBound and leaves the last service reference in place.
     */
    ServiceConnection                          serviceConnection                  = new ServiceConnection()
                                                                                  {
                                                                                      @Override
                                                                                      public void onServiceConnected(ComponentName className,
                                                                                            IBinder service)
                                                                                      {
                                                                                          SyncOfflineContentService.LocalBinder binder = (SyncOfflineContentService.LocalBinder) service;
                                                                                          syncOfflineContentService = binder.getService();
                                                                                          isBound = true;
                                                                                      }

                                                                                      @Override
                                                                                      public void onServiceDisconnected(ComponentName arg0)
                                                                                      {
                                                                                          isBound = false;
                                                                                      }
                                                                                  };

    /**
     * Stores each reported size by database type, ignoring a null event, a null size and -1 (the
     * parse-failure marker). Display fields update only once both medium and large are above 0: if
     * the medium size arrives first, nothing is shown until the large one arrives, and then both
     * are formatted together.
     */
    private AsyncMessageTaskCallBack           databaseSizeTaskCallBack           = new AsyncMessageTaskCallBack()
                                                                                  {
                                                                                      @Override
                                                                                      public void didFinishSuccess(
                                                                                            AsyncMessageTaskEvent event)
                                                                                      {
                                                                                          DatabaseSizeSuccessEvent result = (DatabaseSizeSuccessEvent) event.getResult();
                                                                                          if ((result != null) && (result.result != null) && (result.result != -1))
                                                                                          {
                                                                                              if (ContentDatabaseType.isLarge(result.type))
                                                                                              {
                                                                                                  largeDBSize = (result.result);
                                                                                              }
                                                                                              else if (ContentDatabaseType.isMedium(result.type))
                                                                                              {
                                                                                                  mediumDBSize = (result.result);
                                                                                              }
                                                                                              else if (ContentDatabaseType.isSmall(result.type))
                                                                                              {
                                                                                                  smallDBSize = (result.result);
                                                                                              }

                                                                                              // If we have both, update.
                                                                                              if ((mediumDBSize > 0) && (largeDBSize > 0))
                                                                                              {
                                                                                                  DownloadOptionsActivity.this.setMemoryRequirementsOnDisplayFields();
                                                                                              }
                                                                                          }
                                                                                      }

                                                                                      @Override
                                                                                      public void didFinishFailure(
                                                                                            AsyncMessageTaskEvent event)
                                                                                      {
                                                                                      }

                                                                                      @Override
                                                                                      public void didShowProgress(
                                                                                            AsyncMessageTaskEvent event)
                                                                                      {
                                                                                      }

                                                                                      @Override
                                                                                      public void didStart(
                                                                                            AsyncMessageTaskEvent event)
                                                                                      {
                                                                                      }
                                                                                  };

    /**
     * Callback added only to the automatic-sync download task in onResume; every hook is empty, so
     * it changes nothing in that task.
     */
    private AsyncMessageTaskCallBack           downloadSelection                  = new AsyncMessageTaskCallBack()
                                                                                  {
                                                                                      @Override
                                                                                      public void didFinishSuccess(
                                                                                            AsyncMessageTaskEvent event)
                                                                                      {
                                                                                      }

                                                                                      @Override
                                                                                      public void didFinishFailure(
                                                                                            AsyncMessageTaskEvent event)
                                                                                      {
                                                                                      }

                                                                                      @Override
                                                                                      public void didStart(
                                                                                            AsyncMessageTaskEvent event)
                                                                                      {
                                                                                      }

                                                                                      @Override
                                                                                      public void didShowProgress(
                                                                                            AsyncMessageTaskEvent event)
                                                                                      {
                                                                                      }
                                                                                  };

    private AsyncMessageTaskCallBack           clearTaskCallBack                  = new AsyncMessageTaskCallBack()
                                                                                  {
                                                                                      @Override
                                                                                      public void didFinishSuccess(
                                                                                            AsyncMessageTaskEvent event)
                                                                                      {
                                                                                      }

                                                                                      @Override
                                                                                      public void didFinishFailure(
                                                                                            AsyncMessageTaskEvent event)
                                                                                      {
                                                                                      }

                                                                                      @Override
                                                                                      public void didStart(
                                                                                            AsyncMessageTaskEvent event)
                                                                                      {
                                                                                      }

                                                                                      @Override
                                                                                      public void didShowProgress(
                                                                                            AsyncMessageTaskEvent event)
                                                                                      {
                                                                                      }
                                                                                  };

    /**
     * Result of DatabaseSizeTask: total bytes for one database type, or -1 when a bundle size
     * could not be parsed.
     */
    private class DatabaseSizeSuccessEvent
    {
        Long                                   result;
        ContentDatabaseType                    type;
    }

    /**
     * Runs on the UI thread after a sync stops. It re-reads the context's type into
     * selectedDatabaseType, refreshes the last-update display, and then either shows the MD5 error
     * dialog or, without an MD5 error, offers to continue an errored sync over cellular and toasts
     * when content is present and no sync is paused or running.
     */
    private class RunnableClearButtonVisibility implements Runnable
    {
        @Override
        public void run()
        {
            selectedDatabaseType = syncContext.getContentDatabaseType();
            DownloadOptionsActivity.this.updateDeltaDisplayAfterDownload();

            if (!syncContext.isMD5Error())
            {
                // An errored sync with no Wi-Fi is offered a restart over cellular; choosing Wi-Fi
                // only clears the WWAN permission and leaves the sync stopped.
                if (syncContext.isError() && !DownloadOptionsActivity.this.isWifiAvailable())
                {
                    DownloadOptionsActivity.this.createContinueOnCellularDialog(new ContinueOnCellularOrWifi()
                    {
                        @Override
                        public void continueOnCellular()
                        {
                            syncContext.setAllowLargeDownloadOverWWAN(true);
                            // Types are compared by name, so a medium context restarts through the
                            // topics view and a large one through the topics-and-graphics view;
                            // any other type restarts nothing.
                            if (syncContext.getContentDatabaseType().name().equals(ContentDatabaseType.MEDIUM_UNIDEX.toString()))
                            {
                                beginDownloadOfSelectedContent(topicsSelection);
                            }
                            if (syncContext.getContentDatabaseType().name().equals(ContentDatabaseType.LARGE_UNIDEX.toString()))
                            {
                                beginDownloadOfSelectedContent(topicsAndGraphicsSelection);
                            }
                        }

                        @Override
                        public void continueOnWifi()
                        {
                            syncContext.setAllowLargeDownloadOverWWAN(false);
                        }
                    });
                }
                if (utdClient.hasDownloadedContent() && !syncContext.isPaused() && !syncContext.isRunning())
                {
                    ToastUtility.showShortCenterToast(DownloadOptionsActivity.this, R.string.download_complete);
                }
            }
            else
            {
                // After an MD5 failure the downloaded content is discarded: dismissing the dialog
                // clears the error flag, selects no offline content and runs
                // removeExistingContent.
                Dialog dialog = DialogFactory.createOkDialog(DownloadOptionsActivity.this, R.string.md5_title,
                      DownloadOptionsActivity.this.getString(R.string.md5_message));

                dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
                {
                    @Override
                    public void onDismiss(DialogInterface dialog)
                    {
                        syncContext.setMD5Error(false);
                        noOfflineContent.setSelected(true);
                        DownloadOptionsActivity.this.removeExistingContent();
                    }
                });

                DialogFactory.showDialog(DownloadOptionsActivity.this, dialog);
            }
        }
    }

    /**
     * Treats the three views as a radio group. It clears all selections, selects the passed view,
     * derives selectedDatabaseType from which view ended up selected, clears that view's update
     * badge and message, and starts AsyncDownloadSelection.
     */
    private void beginDownloadOfSelectedContent(ContentDownloadDisplay display)
    {
        utdClient.getDeviceInfo();
        noOfflineContent.setSelected(false);
        topicsAndGraphicsSelection.setSelected(false);
        topicsSelection.setSelected(false);

        display.setSelected(true);

        // Only the passed view is selected here, so this picks its type: for topicsSelection it is
        // MEDIUM_UNIDEX and the large view is reset; passing noOfflineContent falls to
        // SMALL_UNIDEX with no reset.
        if (topicsAndGraphicsSelection.isSelected())
        {
            selectedDatabaseType = ContentDatabaseType.LARGE_UNIDEX;
            topicsSelection.reset();
        }
        else if (topicsSelection.isSelected())
        {
            selectedDatabaseType = ContentDatabaseType.MEDIUM_UNIDEX;
            topicsAndGraphicsSelection.reset();
        }
        else
        {
            selectedDatabaseType = ContentDatabaseType.SMALL_UNIDEX;
        }
        display.setNewContent(false);
        display.setContentMessage(null);
        AsyncDownloadSelection s = new AsyncDownloadSelection(this, display, R.string.starting_download);
        try
        {
            s.execute();
        }
        catch (UtdMD5Exception e)
        {
            System.out.println("Knew I would catch something.");
        }
    }

    /**
     * Posts a check that enables or forbids the medium and large views by free storage, warning
     * with a dialog only when no medium or large database is installed yet.
     */
    private void checkForAvailableStorage()
    {
        Runnable checkRunnable = new Runnable()
        {
            @Override
            public void run()
            {
                StorageServiceAndroid storageService = (StorageServiceAndroid) utdClient.getStorageService();
                if (storageService == null)
                {
                    Log.d(DownloadOptionsActivity.class.getSimpleName(), "Storage service is null, skipping storage check");
                    return;
                }

                // Clear both forbidden flags first so a restriction from an earlier check does not
                // outlive the storage that caused it.
                topicsAndGraphicsSelection.setForbidden(false);
                topicsSelection.setForbidden(false);

                // With medium or large content already installed, the user has seen the choice
                // before, so the view is forbidden silently instead of showing a dialog each time.
                boolean isAlreadyInstalled = ContentDatabaseType.isMediumOrLarge(contentService.getContentDatabaseType());
                // Medium space is tested first: without it both views are forbidden; with medium
                // but not large space only the large view is forbidden.
                if (!hasStorageForMediumDownload())
                {
                    if (!isAlreadyInstalled)
                    {
                        dialogStorage = DialogFactory.createOkDialog(DownloadOptionsActivity.this,
                              R.string.storage_limit, R.string.storage_limit_any_message);
                        dialogStorage.show();
                    }
                    topicsAndGraphicsSelection.setForbidden(true);
                    topicsSelection.setForbidden(true);
                }
                else if (!hasStorageForLargeDownload())
                {
                    if (!isAlreadyInstalled)
                    {
                        dialogStorage = DialogFactory.createOkDialog(DownloadOptionsActivity.this,
                              R.string.storage_limit, R.string.storage_limit_only_medium_message);
                        dialogStorage.show();
                    }
                    topicsAndGraphicsSelection.setForbidden(true);
                }
                else
                {
                    // When the intent asked to install topics and graphics and there is room, the
                    // large view is clicked once; clearing the flag stops repeats on later
                    // resumes.
                    if (offlineContentFromIntent)
                    {
                        topicsAndGraphicsSelection.performClick();
                        offlineContentFromIntent = false;
                    }
                }
            }
        };

        // Runs 100 ms later on the handler; onStop clears pending callbacks, so a check queued
        // just before the activity stops never runs.
        handler.postDelayed(checkRunnable, 100);
    }

    private void clearNewContentFlags()
    {
        topicsAndGraphicsSelection.setNewContent(false);
        topicsSelection.setNewContent(false);
    }

    /**
     * Asks whether to continue over cellular or wait for Wi-Fi; each button dismisses the dialog
     * and then calls the matching callback.
     */
    private void createContinueOnCellularDialog(final ContinueOnCellularOrWifi callback)
    {
        final AlertDialog dialog = new AlertDialog.Builder(DownloadOptionsActivity.this).create();
        dialog.setTitle(R.string.wifi_required_continue_cellular_title);
        dialog.setMessage(getString(R.string.wifi_required_continue_cellular_text));

        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.wifi_required_continue_cellular),
              (dialog2, which) ->
              {
                  dialog.dismiss();
                  callback.continueOnCellular();
              });

        dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.wifi_required_retry_wifi),
              (dialog2, which) ->
              {
                  dialog.dismiss();
                  callback.continueOnWifi();
              });

        // Not cancelable, so the dialog closes only through one of its two buttons and exactly one
        // callback runs.
        dialog.setCancelable(false);
        dialog.getWindow().getAttributes().windowAnimations = R.style.AlertDialogAnimationSlide;
        dialog.show();
    }

    /**
     * Handles a tap on the view that is already selected: a running sync is paused, and a paused
     * sync or a needed update is started, after a cellular prompt when Wi-Fi is not connected. In
     * any other state the tap does nothing.
     */
    private void displayIsSelected(final ContentDownloadDisplay display)
    {
        if (syncContext.isRunning())
        {
            displaySelectedPauseDownload(display);
        }
        else if (syncContext.isPaused() || isUpdateNeeded())
        {
            if (!isWifiAvailable())
            {
                createContinueOnCellularDialog(new ContinueOnCellularOrWifi()
                {
                    @Override
                    public void continueOnCellular()
                    {
                        syncContext.setAllowLargeDownloadOverWWAN(true);
                        displaySelectedStartDownload(display);
                    }

                    @Override
                    public void continueOnWifi()
                    {
                        syncContext.setAllowLargeDownloadOverWWAN(false);
                    }
                });
            }
            else
            {
                displaySelectedStartDownload(display);
            }
        }
    }

    /**
     * Handles a tap on a view that is not selected. While a sync runs it only toasts; with a
     * paused sync or small content it switches at once, after a cellular prompt without Wi-Fi;
     * otherwise it asks the user to confirm replacing the current content first.
     */
    private void displayNotSelected(final ContentDownloadDisplay display)
    {
        if (syncContext.isRunning())
        {
            ToastUtility.showShortCenterToast(DownloadOptionsActivity.this, R.string.download_running);
        }
        else if (syncContext.isPaused() || ContentDatabaseType.isSmall(syncContext.getContentDatabaseType()))
        {
            if (!isWifiAvailable())
            {
                createContinueOnCellularDialog(new ContinueOnCellularOrWifi()
                {
                    @Override
                    public void continueOnCellular()
                    {
                        syncContext.setAllowLargeDownloadOverWWAN(true);
                        displayNotSelectedBeginDownload(display);
                    }

                    @Override
                    public void continueOnWifi()
                    {
                        syncContext.setAllowLargeDownloadOverWWAN(false);
                    }
                });
            }
            else
            {
                displayNotSelectedBeginDownload(display);
            }
        }
        else
        {
            // Confirmation for switching away from installed content;
            // YesNoContinueDownloadListener starts the download for the tapped view.
            DialogFactory.showDialog(
                  DownloadOptionsActivity.this,
                  DialogFactory.createYesNoDialog(
                        DownloadOptionsActivity.this,
                        R.string.download_change_content_title,
                        R.string.download_change_content_message,
                        R.string.cancel,
                        R.string.continue_download,
                        new YesNoContinueDownloadListener(display)));
        }
    }

    private void displayNotSelectedBeginDownload(ContentDownloadDisplay display)
    {
        beginDownloadOfSelectedContent(display);
    }

    /**
     * Starts the pause task, then reports a pause event with the database type and progress
     * percentage.
     */
    private void displaySelectedPauseDownload(ContentDownloadDisplay display)
    {
        new AsyncPauseCurrentDownload(this, display).execute();
        if (syncContext != null)
        {
            FirebaseAnalyticEvents.reportGenericEvent("DOWNLOAD", "PAUSED", "Database Type: "
                  + syncContext.getContentDatabaseType() + "Percent Complete:" + syncContext.getProgress());
        }
    }

    /**
     * Restarts the current selection without changing which view is selected, unlike
     * beginDownloadOfSelectedContent.
     */
    private void displaySelectedStartDownload(ContentDownloadDisplay display)
    {
        display.setNewContent(false);
        display.setContentMessage(null);
        new AsyncDownloadSelection(this, display, R.string.starting_download).execute();
    }

    /**
     * Prepares and starts the download for selectedDatabaseType. It first asserts there is room
     * for it, then resets the shared SyncContext to the new type, marks and persists it as
     * RUNNING, and hands it to the service.
     */
    private void downloadInAsyncTask()
    {
        // Check the available space unless a finished download is still waiting to be applied.
        if (!prefs.getBoolean(PREF_DOWNLOAD_NEEDS_APPLYING, false))
        {
            // Small selections check smallDBSize in full. Only a reported small-type size sets
            // that field; otherwise it stays 0.
            long sizeNeeded = smallDBSize;

            long currentSize = smallDBSize;

            // Selecting a database when under low storage will be caught in onResume and disallowed.
            if (!ContentDatabaseType.isSmall(selectedDatabaseType))
            {
                if (ContentDatabaseType.isLarge(selectedDatabaseType))
                {
                    sizeNeeded = largeDBSize;
                }
                else
                {
                    sizeNeeded = mediumDBSize;
                }
                // Space already taken by an installed medium or large database is credited against
                // the new one, since the new download replaces it.
                if (utdClient.hasDownloadedContent())
                {
                    currentSize = ContentDatabaseType.isLarge(contentService.getContentDatabaseType()) ? largeDBSize
                          : mediumDBSize;
                }

                // A debug preference that sets the MD5 error flag, so the MD5 dialog path in
                // RunnableClearButtonVisibility can be triggered on demand.
                boolean testMD5 = prefs.getBoolean("TestMD5", false);
                if (testMD5)
                {
                    syncContext.setMD5Error(true);
                }

                // Worked example: selecting large with largeDBSize 1,000,000,000 at progress 40
                // gives 1,000,000,000 * 0.6 = 600,000,000; with medium installed at 300,000,000
                // the request becomes 300,000,000. The compound multiply narrows the double
                // product back to long.
                long progress = syncContext.getProgress();
                if (progress < 100)
                {
                    // if it is a resume, then estimate the space needed based upon what is
                    // left to download.
                    sizeNeeded *= (100 - progress) / 100.0;
                }

                sizeNeeded -= currentSize;
            }
            // Assert that there is space for the download.
            utdClient.assertDownloadPossible(sizeNeeded, null);
        }

        // The order matters: the type is set before reset, and RUNNING is persisted before the
        // service starts, so an interrupted process leaves a saved context that initSyncContext
        // turns into PAUSED.
        syncContext.setContentDatabaseType(selectedDatabaseType);
        syncContext.reset();
        syncContext.setState(SyncContext.State.RUNNING);
        syncContext.serializeIntoSettings();
        syncContext.setMessage(resources.getString(R.string.starting_download));
        // The moderator keeps a reference to this activity so the service can ask whether the
        // downloaded database may be applied now.
        ISyncModerator moderator = new DownloadOptionsModerator(DownloadOptionsActivity.this);

        downloadOfflineContent(syncContext, moderator);
    }

    private void downloadOfflineContent(SyncContext syncContext, ISyncModerator moderator)
    {
        // If the service is not bound yet or has been unbound, nothing is started. The context the
        // caller set to RUNNING is then persisted as PAUSED, so it can be resumed later.
        if (syncOfflineContentService != null && isBound)
        {
            // The service receives the client, the moderator and the context, and progress comes
            // back through the context's progress listener.
            syncOfflineContentService.syncOfflineContent(utdClient, moderator, syncContext);
        }
        else
        {
            syncContext.setState(SyncContext.State.PAUSED);
            syncContext.serializeIntoSettings();
        }
    }

    /**
     * Returns the "updated content available" text when the content info is STALE or EXPIRED, or
     * when sync records remain and the sync preference is manual. It returns null otherwise or
     * when the client, content service, content info or storage service is missing.
     */
    private String getContentMessage()
    {
        if (utdClient == null)
        {
            Log.d(DownloadOptionsActivity.class.getSimpleName(), "UtdClient is null in getMessageContent");
            return null;
        }
        ContentService contentService = utdClient.getContentService();
        if (contentService == null)
        {
            Log.d(DownloadOptionsActivity.class.getSimpleName(), "ContentService is null in getMessageContent");
            return null;
        }
        ContentInfo contentInfo = contentService.getClientContentInfo();
        StorageService storageService = utdClient.getStorageService();
        if (contentInfo != null)
        {
            String content_available = getResources().getString(R.string.updated_content_available);
            /**
             * for content update, once an update is available, user should be prompted to update regardless of his/her preference.
             */
            if (ContentStatus.STALE.equals(contentInfo.getContentStatus()))
            {
                return content_available;
            }
            else if (ContentStatus.EXPIRED.equals(contentInfo.getContentStatus()))
            {
                return content_available;
            }
            else
            {
                if (storageService == null)
                {
                    Log.d(DownloadOptionsActivity.class.getSimpleName(), "Storage Service is null in getMessageContent");
                    return null;
                }
                // Pending sync records count as an update only under manual sync; the literal
                // matches PREF_MANUAL_SYNC.
                long remainingRecords = storageService.getSyncRecordCount();
                if (remainingRecords > 0)
                {
                    String wifiSync = getSyncPreference();
                    if ("ManualSync".equals(wifiSync))
                    {
                        return content_available;
                    }
                }
            }
        }
        else
        {
            Log.d(DownloadOptionsActivity.class.getSimpleName(), "ContentInfo is null in getMessageContent");
        }
        return null;
    }

    /**
     * Returns one of the three preference constants written by setSyncPreference; when none is
     * stored, the default is the same value as PREF_WIFI_SYNC.
     */
    private String getSyncPreference()
    {
        return prefs.getString("sync_key", "WiFiSync");
    }

    /**
     * Answers true when no check is possible (no content or storage service) or when large content
     * is already installed. With medium installed, only the growth from medium to large must be
     * free; otherwise the full large size must be.
     */
    private boolean hasStorageForLargeDownload()
    {
        ContentService contentService = utdClient.getContentService();
        if (contentService == null)
        {
            return true;
        }

        StorageServiceAndroid storageService = (StorageServiceAndroid) utdClient.getStorageService();
        // When a database is already installed, only the difference to the new one is checked.
        if (ContentDatabaseType.isLarge(contentService.getContentDatabaseType()))
        {
            return true;
        }
        else if (ContentDatabaseType.isMedium(contentService.getContentDatabaseType()))
        {
            // Example with neither size known yet: 1,100,000,000 - 400,000,000 = 700,000,000 bytes
            // must be free to move from medium to large.
            long desiredMemoryBytes = largeDBSize == 0 ? DOWNLOAD_SIZE_ESTIMATE_LARGE : largeDBSize;
            long currentDBSize = mediumDBSize == 0 ? DOWNLOAD_SIZE_ESTIMATE_MEDIUM : mediumDBSize;
            if (storageService != null)
            {
                long deltaSize = desiredMemoryBytes - currentDBSize;
                return storageService.hasAvailableStorage(deltaSize);
            }
            else
            {
                return true; // For a lack of info, just click and it will see for sure
            }
        }
        else
        {
            long desiredMemoryBytes = largeDBSize == 0 ? DOWNLOAD_SIZE_ESTIMATE_LARGE : largeDBSize;
            if (storageService != null)
            {
                return storageService.hasAvailableStorage(desiredMemoryBytes);
            }
            else
            {
                return true; // For a lack of info, just click and it will see for sure
            }
        }
    }

    /**
     * True when the check cannot run or when medium or large content is already installed;
     * otherwise the medium size, or the 400,000,000-byte estimate while unknown, must be free.
     */
    private boolean hasStorageForMediumDownload()
    {
        ContentService contentService = utdClient.getContentService();
        if (contentService == null)
        {
            return true;
        }
        StorageServiceAndroid storageService = (StorageServiceAndroid) utdClient.getStorageService();
        if (ContentDatabaseType.isMediumOrLarge(contentService.getContentDatabaseType()))
        {
            return true;
        }
        else
        {
            long desiredMemoryBytes = mediumDBSize == 0 ? DOWNLOAD_SIZE_ESTIMATE_MEDIUM : mediumDBSize;

            if (storageService != null)
            {
                return storageService.hasAvailableStorage(desiredMemoryBytes);
            }
            else
            {
                return true; // For a lack of info, just click and it will see for sure
            }
        }
    }

    /**
     * INVISIBLE rather than GONE, so the layout keeps its size while the drawer covers it;
     * showOptions restores it.
     */
    private void hideOptions()
    {
        noOfflineContent.setVisibility(View.INVISIBLE);
        topicsSelection.setVisibility(View.INVISIBLE);
        topicsAndGraphicsSelection.setVisibility(View.INVISIBLE);
    }

    /**
     * Needs the ButterKnife-bound views, so onCreate calls it after binding. It fetches the
     * content service, sets up the sync context, and routes each view's press to removal or to the
     * download dispatcher.
     */
    private void initializeApplication()
    {
        contentService = utdClient.getContentService();
        initSyncContext();
        noOfflineContent.setCallBack(new ContentDownloadDisplay.PressCallBack()
        {
            @Override
            public void didPressButton()
            {
                removeContent();
            }
        });

        topicsSelection.setCallBack(new ContentDownloadDisplay.PressCallBack()
        {
            @Override
            public void didPressButton()
            {
                setContentDownloadDisplayListenerAndDownload(topicsSelection);
            }
        });

        topicsAndGraphicsSelection.setCallBack(new ContentDownloadDisplay.PressCallBack()
        {
            @Override
            public void didPressButton()
            {
                setContentDownloadDisplayListenerAndDownload(topicsAndGraphicsSelection);
            }
        });
        // The no-content view has nothing to pause, so its pause option is turned off.
        noOfflineContent.setNoPauseOption(true);
    }

    /**
     * ERROR, RUNNING and PAUSED count as unfinished; every other state, such as a finished one,
     * does not.
     */
    private boolean isSyncUnfinished()
    {
        boolean result;
        SyncContext.State state = syncContext.getState();
        switch (state)
        {
        case ERROR:
        case RUNNING:
        case PAUSED:
            result = true;
            break;
        default:
            result = false;
            break;
        }
        return result;
    }

    /**
     * Picks the SyncContext in three steps: the client's active one unless it is a background sync
     * or small content, then one saved in settings with its type normalized, and finally a new one
     * built from the installed content type.
     */
    private void initSyncContext()
    {
        progressListener = new SyncContextProgressListener();

        /*
         * Try to get sync context from active download
         */
        syncContext = utdClient.getCurrentSyncContext();
        /*
         * exclude backgroundSync and small content from active download
         */
        if ((syncContext != null)
              && (syncContext.isBackgroundSync() || ContentDatabaseType.isSmall(syncContext.getContentDatabaseType())))
        {
            syncContext = null;
        }

        /*
         * If we can't get one, try to deserialize one
         */
        if (syncContext == null)
        {
            // A saved context gets the type normalized to its SMALL, MEDIUM or LARGE variant and
            // the fresh progress listener.
            syncContext = SyncContext.deserializeFromSettings();
            if (syncContext != null)
            {
                // Normalize contentDatabaseType if deserialized.
                if (ContentDatabaseType.isSmall(syncContext.getContentDatabaseType()))
                {
                    syncContext.setContentDatabaseType(ContentDatabaseType.SMALL_UNIDEX);
                }
                else if (ContentDatabaseType.isMedium(syncContext.getContentDatabaseType()))
                {
                    syncContext.setContentDatabaseType(ContentDatabaseType.MEDIUM_UNIDEX);
                }
                else if (ContentDatabaseType.isLarge(syncContext.getContentDatabaseType()))
                {
                    syncContext.setContentDatabaseType(ContentDatabaseType.LARGE_UNIDEX);
                }
                syncContext.setProgressListener(progressListener);
                // A saved RUNNING state is set to PAUSED, because an active sync would have been
                // taken from the client above; this keeps the pause and resume buttons consistent.
                if (syncContext.isRunning())
                {
                    Log.i("DownloadSelectActivity",
                          "Serialized SyncContext has state as RUNNING.  Must reset the state back to paused");
                    /*
                     * Reset state before using object.
                     */
                    syncContext.setState(SyncContext.State.PAUSED);
                }
            }

        }

        /*
         * If all else fails, create a *new* default from the type of the installed content.
         */
        if (syncContext == null)
        {
            // The default context takes the installed type, normalized the same way; a type that
            // none of the three checks match is passed on unchanged.
            ContentDatabaseType contentDatabaseType = contentService.getContentDatabaseType();
            if (ContentDatabaseType.isSmall(contentDatabaseType))
            {
                contentDatabaseType = ContentDatabaseType.SMALL_UNIDEX;
            }
            else if (ContentDatabaseType.isMedium(contentDatabaseType))
            {
                contentDatabaseType = ContentDatabaseType.MEDIUM_UNIDEX;
            }
            else if (ContentDatabaseType.isLarge(contentDatabaseType))
            {
                contentDatabaseType = ContentDatabaseType.LARGE_UNIDEX;
            }
            syncContext = new SyncContext(contentDatabaseType, progressListener);

            /*
             * Set the buttons up with the new sync context.
             */
            topicsSelection.setSyncContext(syncContext);
            topicsAndGraphicsSelection.setSyncContext(syncContext);
            noOfflineContent.setSyncContext(syncContext);
        }

        // Starting selection mirrors whichever context was chosen.
        selectedDatabaseType = syncContext.getContentDatabaseType();
    }

    /**
     * True when no finished sync has completed (unfinished state), when content is STALE or
     * EXPIRED, or when sync records remain under manual sync. Missing content info means no update
     * is reported.
     */
    private boolean isUpdateNeeded()
    {
        ContentInfo contentInfo = utdClient.getContentService().getClientContentInfo();
        if (contentInfo == null)
        {
            return false;
        }
        StorageService storageService = utdClient.getStorageService();
        if (isSyncUnfinished())
        {
            return true;
        }

        /**
         * for content update, once an update is available, user should be prompted to update regardless of his/her preference.
         */
        if (ContentStatus.STALE.equals(contentInfo.getContentStatus()))
        {
            return true;
        }

        long remainingRecords = storageService.getSyncRecordCount();
        if (remainingRecords > 0)
        {
            String wifiSync = getSyncPreference();
            if ("ManualSync".equals(wifiSync))
            {
                return true;
            }
        }

        if (ContentStatus.EXPIRED.equals(contentInfo.getContentStatus()))
        {
            return true;
        }

        return false;
    }

    /**
     * Looks only at the Wi-Fi network's connected state, so a device on cellular data alone
     * reports false and triggers the cellular dialogs.
     */
    private boolean isWifiAvailable()
    {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        if (networkInfo.isConnected())
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Asks the two download views to redraw; called on progress and after state changes.
     */
    private void needRedraw()
    {
        topicsAndGraphicsSelection.scheduleUpdate();
        topicsSelection.scheduleUpdate();
    }

    /**
     * Posts the download-complete system notification under the fixed id, skipped for the small
     * database.
     */
    private void notifyContentDownloaded(String title, String subTitle, String summary)
    {
        // do not show a pop up notification regarding downloads if the downloaded db is the small one
        if (ContentDatabaseType.isSmall(syncContext.getContentDatabaseType()))
        {
            return;
        }

        new NotificationUtility(this).sendBasicNotification(utdClient, NOTIFICATION_ID, title, subTitle, null);
    }

    /**
     * Dialog listener remembering which view was tapped. The positive button returns without
     * action; any other button starts the download for that view.
     */
    class YesNoContinueDownloadListener implements DialogInterface.OnClickListener
    {
        final ContentDownloadDisplay displayClicked;

        public YesNoContinueDownloadListener(ContentDownloadDisplay displayClicked)
        {
            this.displayClicked = displayClicked;
        }

        @Override
        public void onClick(DialogInterface dialog, int which)
        {
            if (DialogInterface.BUTTON_POSITIVE == which)
            {
                return;
            }
            // Now we actually begin the download
            beginDownloadOfSelectedContent(displayClicked);
        }
    }

    /**
     * An open drawer is closed first; while content is being installed, back only shows a toast
     * and the screen stays.
     */
    @Override
    public void onBackPressed()
    {
        if (DrawerTools.closeDrawerIfOpen(drawerLayout, drawerLeft))
        {
            return;
        }
        if (installingDownloaded)
        {
            ToastUtility.showShortCenterToast(this, R.string.download_installing_content);
            return;
        }
        super.onBackPressed();
    }

    /**
     * Sets up resources, the power manager, locked rotation and the "UpToDate" preferences before
     * binding the views and initializing, because initialization uses the preferences-backed
     * helpers and the bound views.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        resources = getResources();
        powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        GenericUIMethods.lockRotationUponEnteringTheScreen(this);
        prefs = getSharedPreferences("UpToDate", MODE_PRIVATE);

        setContentView(R.layout.download_content3);

        // Must precede initializeApplication, which sets callbacks on the injected views.
        ButterKnife.bind(this);
        initializeApplication();
        // support action bar
        getSupportActionBar().setTitle(R.string.mobile_complete);

        automaticSyncRequested = false;
        // Reads the one-shot intent flags; without extras they all stay false.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null)
        {
            offlineContentFromIntent = bundle.getBoolean("automaticallyInstallTopicsAndGraphics", false);
            automaticSyncRequested = bundle.getBoolean("automaticallyDoSync", false);
            resumingPausedDownload = bundle.getBoolean("ResumePausedDownload", false);
            resumingInterruptedDownload = bundle.getBoolean("ResumeInterruptedDownload", false);
            installingDownloaded = bundle.getBoolean("InstallDownloadedContent", false);
        }

        viewEnableDisableAutomatic.setOnClickListener(new icSyncPreference());

        // menu drawer
        DrawerTools.installMenuFragment(this);
        // Hides the three options while the drawer is open and shows them when it closes.
        DrawerLayout.DrawerListener drawerListener = new DrawerLayout.DrawerListener()
        {
            @Override
            public void onDrawerClosed(View drawerView)
            {
                showOptions();
            }

            @Override
            public void onDrawerOpened(View drawerView)
            {
                hideOptions();
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset)
            {
            }

            @Override
            public void onDrawerStateChanged(int newState)
            {
            }
        };

        drawerLayout.setDrawerListener(drawerListener);
        // Closes any drawer 50 ms after creation, on the same handler that onStop clears.
        handler.postDelayed(() -> drawerLayout.closeDrawers(), 50);
    }

    @Override
    public void onDestroy()
    {
        // Releases the rotation lock taken in onCreate.
        GenericUIMethods.unlockRotationUponExitingTheScreen(this);
        super.onDestroy();
    }

    /**
     * Task that runs downloadInAsyncTask with a progress dialog and the passed view disabled. On
     * failure it resets the screen to no offline content and shows the error message.
     */
    class AsyncDownloadSelection extends AsyncMessageTask2<Void, Object>
    {
        private final ContentDownloadDisplay display;

        public AsyncDownloadSelection(Context activity, ContentDownloadDisplay display, int messageId)
        {
            super(activity, messageId);
            this.setTimerInterval(50);
            this.display = display;
        }

        @Override
        protected Void exec(Void... ignore)
        {
            downloadInAsyncTask();
            return null;
        }

        /**
         * Returns the selection to no offline content, clears the installing flag so back works
         * again, and shows the failure's message in a dialog.
         */
        @Override
        protected void onError(Throwable t)
        {
            super.onError(t);
            topicsSelection.setSelected(false);
            topicsSelection.scheduleUpdate();
            topicsAndGraphicsSelection.setSelected(false);
            topicsAndGraphicsSelection.scheduleUpdate();
            noOfflineContent.setSelected(true);
            noOfflineContent.scheduleUpdate();
            installingDownloaded = false;

            Dialog dialog = DialogFactory.createOkDialog(DownloadOptionsActivity.this, R.string.error_loading,
                  t.getMessage());
            dialog.show();
        }

        @Override
        protected void onPostExecute(Object result)
        {
            super.onPostExecute(result);

            // The view is re-enabled whether the task succeeded or not, since onPreExecute
            // disabled it.
            if (display != null)
            {
                display.setEnabled(true);
            }

            if ((progressDialog != null) && progressDialog.isShowing())
            {
                progressDialog.dismiss();
            }
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();

            if (display != null)
            {
                display.setEnabled(false);
                display.setNewContent(false);
            }

            // The shared progressDialog field holds the latest dialog. onPostExecute dismisses it
            // only if it is still showing.
            progressDialog = ProgressDialog.show(context, "", "Loading...");
        }
    }

    /**
     * Removes content by downloading the small database: onPreExecute switches the selection to
     * SMALL_UNIDEX, and exec runs the normal download, resets the index service and waits for the
     * sync to stop.
     */
    class AsyncClearDownloadSelection extends AsyncMessageTask2<Void, Object>
    {
        public AsyncClearDownloadSelection(Context activity, int messageId)
        {
            super(activity, messageId);
            this.setTimerInterval(50);
        }

        @Override
        protected Void exec(Void... ignore)
        {
            downloadInAsyncTask();
            utdClient.resetUnidexService();
            /* Wait for this to be finished before continuing */
            while (syncContext.isRunning())
            {
                try
                {
                    // Polls once per second until the sync stops running; an interrupt only
                    // shortens one wait and the loop keeps going.
                    Thread.sleep(1000);
                }
                catch (InterruptedException ignored)
                {
                }
            }
            return null;
        }

        /**
         * Resets the context, closes the dialog and refreshes the last-update line and the view
         * states after removal.
         */
        @Override
        protected void onPostExecute(Object result)
        {
            super.onPostExecute(result);
            if (syncContext != null)
            {
                syncContext.reset();
            }
            if ((progressDialog != null) && progressDialog.isShowing())
            {
                progressDialog.dismiss();
            }
            DownloadOptionsActivity.this.updateDeltaDisplayAfterDownload();
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(context, "", "Removing...");
            // Removing content switches the selection back to the small database.
            selectedDatabaseType = ContentDatabaseType.SMALL_UNIDEX;

        }
    }

    /**
     * Pauses the running sync: exec interrupts the client's background jobs, marks the context
     * PAUSED and persists it, and the passed view stays disabled until the task ends.
     */
    class AsyncPauseCurrentDownload extends AsyncMessageTask2<Void, Object>
    {
        private final ContentDownloadDisplay display;

        public AsyncPauseCurrentDownload(Context activity, ContentDownloadDisplay display)
        {
            super(activity, R.string.pausing_download);
            this.setTimerInterval(50);
            this.display = display;
        }

        @Override
        protected Void exec(Void... ignore)
        {
            utdClient.interruptBackgroundJobs();
            syncContext.setState(SyncContext.State.PAUSED);
            syncContext.serializeIntoSettings();
            return null;
        }

        /**
         * Records the pause time in preferences; an automatic sync in onResume removes it again.
         */
        @Override
        protected void onPostExecute(Object result)
        {
            display.setEnabled(true);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putLong("LastPausedTime", System.currentTimeMillis());
            editor.commit();
            super.onPostExecute(result);
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            display.setEnabled(false);
        }
    }

    /**
     * The up button behaves like back, and the home item toggles the drawer and the options'
     * visibility; every item reports as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == android.R.id.home)
        {
            onBackPressed();
            return true;
        }
        if (item.getItemId() == R.id.home_activity)
        {
            if (drawerLayout.isDrawerOpen(drawerLeft))
            {
                drawerLayout.closeDrawer(drawerLeft);
                showOptions();
            }
            else
            {
                hideOptions();
                drawerLayout.openDrawer(drawerLeft);
            }
        }
        return true;
    }

    /**
     * Fetches the CDN sync list for one database type and sums the byte counts of its bundles. The
     * progress indicator is hidden, and results reach databaseSizeTaskCallBack.
     */
    class DatabaseSizeTask extends AsyncMessageTask2<Void, DatabaseSizeSuccessEvent>
    {
        private final ContentDatabaseType cdt;

        public DatabaseSizeTask(Context context, ContentDatabaseType cdt)
        {
            super(context, R.string.loading);
            this.cdt = cdt;
            setHideProgress(true);
        }

        @Override
        protected DatabaseSizeSuccessEvent exec(Void... params)
        {
            // The request names the database type and the current search language code.
            SyncListCdnGetRequest syncRequest = new SyncListCdnGetRequest(cdt, contentService.getCurrentSearchLanguage()
                  .getCode());

            List<SyncAssetBundle> assets;
            try
            {
                // Any failure in the request or decoding yields null, which the callback ignores.
                assets = Arrays.asList((SyncAssetBundle[]) AssetTool.decodeObject(utdClient.getUtdRestClient()
                      .performRequestOnly(syncRequest).getAsset(AssetKey.CDN_SYNC_LIST), utdClient.getDeviceInfo(),
                      SyncAssetBundle[].class));
            }
            catch (Exception ex)
            {
                Log.w("DatabaseSizeTask", "caught exception of type " + ex.getMessage() + ", discarding result");
                return null;
            }
            if ((assets == null) || (assets.size() == 0))
            {
                Log.w("DatabaseSizeTask", "no assets to sync!");
                return null;
            }
            // Example: bundles reporting "100" and "250" give 350; a bundle whose size does not
            // parse, including a null string, sets the total to -1 and stops the loop.
            long totalBytes = 0;
            for (SyncAssetBundle asset : assets)
            {
                String bytesString = asset.getTotalBytes();
                try
                {
                    totalBytes += Long.parseLong(bytesString);
                }
                catch (NumberFormatException nfe)
                {
                    totalBytes = -1;
                    break;
                }
            }

            DatabaseSizeSuccessEvent dsse = new DatabaseSizeSuccessEvent();
            dsse.type = cdt;
            dsse.result = totalBytes;
            return dsse;
        }

        @Override
        protected void onSuccess(DatabaseSizeSuccessEvent dsse)
        {
            super.onSuccess(dsse);

        }
    }

    /**
     * This class encapsulates the activity specific tasks that must be done before, during, and after the downloading of data.
     */
    class DownloadOptionsModerator implements ISyncModerator
    {
        // synchronized access to current activity regardless of resume/pause status
        final String lock = "";
        /**
         * Current activity; setCurrentActivity swaps it under the lock when a new instance
         * resumes, and canUpdateDatabase reads it under the same lock.
         */
        Activity     act;

        public DownloadOptionsModerator(Activity act)
        {
            this.act = act;
        }

        @Override
        public boolean canDownload()
        {
            return true;
        }

        /**
         * Applying is allowed when the screen is off or the activity is still open. If the
         * activity is finishing, the pending flag is written and false is returned, so the
         * download is applied later.
         */
        @Override
        public boolean canUpdateDatabase()
        {
            if (!powerManager.isScreenOn())
            {
                Log.d(DownloadOptionsActivity.class.getSimpleName(), "Allowing db update, screen is off.");
                return true;
            }

            synchronized (lock)
            {
                if (act.isFinishing())
                {
                    Log.d(DownloadOptionsActivity.class.getSimpleName(), "Skipping database apply but writing preference.");
                    prefs.edit().putBoolean(PREF_DOWNLOAD_NEEDS_APPLYING, true).commit();
                    return false;
                }
            }
            Log.d(DownloadOptionsActivity.class.getSimpleName(), "Allowing db update, on download page.");
            return true;
        }

        /**
         * Clears the pending-apply flag, redraws, notifies for non-small content and ends the
         * installing state, which re-enables back.
         */
        @Override
        public void downloadApplied(SyncContext syncContext)
        {
            prefs.edit().remove(PREF_DOWNLOAD_NEEDS_APPLYING).commit();
            needRedraw();
            if (!ContentDatabaseType.isSmall(syncContext.getContentDatabaseType()))
            {
                notifyContentDownloaded(resources.getString(R.string.mobile_complete), resources
                      .getString(R.string.download_completed), "");
            }

            installingDownloaded = false;

        }

        /**
         * Reports a download waiting to be applied, by reading the same preference flag that
         * canUpdateDatabase writes.
         */
        @Override
        public boolean isAlreadyDownloaded()
        {
            return prefs.getBoolean(PREF_DOWNLOAD_NEEDS_APPLYING, false);
        }

        public void setCurrentActivity(Activity act)
        {
            synchronized (lock)
            {
                this.act = act;
            }
        }
    }

    /**
     * Dismisses a storage dialog still showing so it does not outlive the window.
     */
    @Override
    public void onPause()
    {
        if (dialogStorage != null)
        {
            if (dialogStorage.isShowing())
            {
                dialogStorage.dismiss();
            }
            dialogStorage = null;
        }
        super.onPause();

    }

    /**
     * Refreshes everything for the current state: reattaches listeners and fetches sizes, runs a
     * requested automatic sync once, redraws, shows one-shot toasts and the last-update date, and
     * checks storage unless a sync is running.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        resumeApplication();

        if (automaticSyncRequested)
        {
            automaticSyncRequested = false;
            // Set the content display to be the correct version if selected.
            ContentDownloadDisplay sizeDisplay = topicsAndGraphicsSelection;
            // The automatic sync uses the large view unless the context is medium; the null check
            // never fails since both views are bound.
            if (ContentDatabaseType.isMedium(syncContext.getContentDatabaseType()))
            {
                sizeDisplay = topicsSelection;
            }
            if (sizeDisplay != null)
            {
                AsyncDownloadSelection asyncTask = new AsyncDownloadSelection(this, sizeDisplay,
                      R.string.starting_download);
                asyncTask.addCallBack(downloadSelection);
                asyncTask.execute();
            }
            // clear the time of the last pause:
            SharedPreferences.Editor editor = prefs.edit();
            editor.remove("LastPausedTime");
            editor.commit();
        }
        needRedraw();
        toastDisplays();

        showLastDeltaSyncDateIfAvailable();
        if (!syncContext.isRunning())
        {
            checkForAvailableStorage();
        }
    }

    /**
     * Marks the download disclaimer as viewed, then starts the sync service in the foreground and
     * binds to it.
     */
    @Override
    public void onStart()
    {
        super.onStart();
        utdClient.setHasViewedDownloadDisclaimer(true);
        Intent storageIntent = new Intent(this, SyncOfflineContentService.class);
        startForegroundService(storageIntent);
        bindService(storageIntent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Drops pending handler work and unbinds only when bound, so a second stop does not unbind
     * twice.
     */
    @Override
    public void onStop()
    {
        super.onStop();
        handler.removeCallbacksAndMessages(null);
        if (isBound)
        {
            unbindService(serviceConnection);
            isBound = false;
        }
    }

    /**
     * Removal needs the network, because it downloads the small database; offline, only an error
     * dialog is shown.
     */
    private void removeContent()
    {
        if (!utdClient.getNetworkState().isOnline())
        {
            DialogFactory.showDialog(this,
                  DialogFactory.createOkDialog(this, R.string.network_unavailable, this
                        .getString(R.string.please_try_good_network)));
            return;
        }
        Dialog dialogRemoveContent = DialogFactory.createYesNoDialog(this, R.string.download_change_content_title,
              R.string.download_change_content_message_remove, R.string.cancel, R.string.continue_download,
              new YesNoRemoveContentListener());
        dialogRemoveContent.show();
    }

    /**
     * Reports the removal, selects no offline content, resets both download views and starts the
     * clear task.
     */
    private void removeExistingContent()
    {
        if (syncContext != null)
        {
            FirebaseAnalyticEvents.reportGenericEvent("DOWNLOAD", "REMOVE", "Database Type: "
                  + syncContext.getContentDatabaseType());
        }
        topicsSelection.setSelected(false);
        topicsAndGraphicsSelection.setSelected(false);
        noOfflineContent.setSelected(true);

        topicsSelection.reset();
        topicsAndGraphicsSelection.reset();

        new AsyncClearDownloadSelection(this, R.string.removing_content).execute();
    }

    /**
     * Reattaches state for this instance. The client's moderator is pointed at this activity, a
     * new progress listener is set, and all three views get the context. Cached sizes are shown,
     * with fixed defaults when none are cached, and medium and large size tasks start before the
     * displays refresh.
     */
    private void resumeApplication()
    {
        ISyncModerator moderator = utdClient.getSyncModerator();
        if ((moderator != null) && (moderator instanceof DownloadOptionsModerator))
        {
            ((DownloadOptionsModerator) moderator).setCurrentActivity(this);
        }

        syncContext.setProgressListener(new SyncContextProgressListener());

        // Hand the current sync context to the displays again.
        topicsAndGraphicsSelection.setSyncContext(syncContext);
        topicsSelection.setSyncContext(syncContext);
        noOfflineContent.setSyncContext(syncContext);

        // The defaults are shown only until a real size has been cached by
        // setMemoryRequirementsOnDisplayFields.
        String mediumDownloadMemory = prefs.getString(PREFERENCE_MEDIUM_CONTENT, "293 MB");
        String largeDownloadMemory = prefs.getString(PREFERENCE_LARGE_CONTENT, "1.1 GB");
        topicsSelection.setMemoryRequiredDisplay(mediumDownloadMemory);
        topicsAndGraphicsSelection.setMemoryRequiredDisplay(largeDownloadMemory);
        noOfflineContent.setMemoryRequiredDisplay("");
        DatabaseSizeTask dbst = new DatabaseSizeTask(this, ContentDatabaseType.MEDIUM_UNIDEX);
        dbst.setMessageProcessor(getMessageProcessor());
        dbst.addCallBack(databaseSizeTaskCallBack);
        dbst.execute();
        dbst = new DatabaseSizeTask(this, ContentDatabaseType.LARGE_UNIDEX);
        dbst.setMessageProcessor(getMessageProcessor());
        dbst.addCallBack(databaseSizeTaskCallBack);
        dbst.execute();

        updateStateDisplays();
    }

    /**
     * Forbidden views, set by checkForAvailableStorage, ignore taps entirely.
     */
    private void setContentDownloadDisplayListenerAndDownload(ContentDownloadDisplay display)
    {
        if (display.isForbidden())
        {
            return;
        }

        if (display.isSelected())
        {
            displayIsSelected(display);
        }
        else
        {
            displayNotSelected(display);
        }
    }

    /**
     * A size of 0 means not yet known, so that view keeps its cached text; a known size is
     * formatted, cached in preferences and shown.
     */
    private void setMemoryRequirementsOnDisplayFields()
    {
        if (mediumDBSize != 0)
        {
            String mediumSizeString = SyncContext.formatByteString(mediumDBSize);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(PREFERENCE_MEDIUM_CONTENT, mediumSizeString);
            editor.commit();
            topicsSelection.setMemoryRequiredDisplay(mediumSizeString);
        }
        if (largeDBSize != 0)
        {
            String largeSizeString = SyncContext.formatByteString(largeDBSize);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(PREFERENCE_LARGE_CONTENT, largeSizeString);
            editor.commit();
            topicsAndGraphicsSelection.setMemoryRequiredDisplay(largeSizeString);
        }
    }

    /**
     * Stores one of the three sync constants under "sync_key", which getSyncPreference reads.
     */
    private void setSyncPreference(String wifiSync)
    {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("sync_key", wifiSync);
        editor.commit();
    }

    /**
     * With small content installed, the toggle is hidden and the prompt always describes Wi-Fi
     * updates. Otherwise the prompt and the toggle's text follow the stored preference, and any
     * value other than manual or cellular counts as Wi-Fi.
     */
    private void setTextOnAutoUpdate()
    {
        String subText = null;
        if ((contentService != null) && ContentDatabaseType.isSmall(contentService.getContentDatabaseType()))
        {
            viewEnableDisableAutomatic.setVisibility(View.GONE);// Always use WIFI.
            viewPrompt.setText(R.string.wifi_automatically_update);
            return;
        }
        else
        {
            String syncSetting = getSyncPreference();
            viewEnableDisableAutomatic.setVisibility(View.VISIBLE);
            if (PREF_MANUAL_SYNC.equals(syncSetting))
            {
                viewPrompt.setText(R.string.wifi_manually_update);
                subText = getString(R.string.auto_updates_off);
            }
            else if (PREF_CELLULAR_SYNC.equals(syncSetting))
            {
                viewPrompt.setText(R.string.auto_updates_description_data);
                subText = getString(R.string.auto_updates_data);
            }
            else
            {
                viewPrompt.setText(R.string.wifi_automatically_update);
                subText = getString(R.string.auto_updates_wifi);
            }
            // The mode text is inserted into the auto_updates format string.
            subText = getString(R.string.auto_updates, subText);
        }

        viewEnableDisableAutomatic.setText(subText);
    }

    /**
     * Opens a non-cancelable dialog whose three buttons set manual, Wi-Fi or cellular sync. Each
     * button then refreshes the displays and reports whether automatic download is on.
     */
    class icSyncPreference implements View.OnClickListener
    {

        /**
         * Closes the dialog, then refreshes the view states and the prompt for the new preference.
         */
        private void dissmiss(AlertDialog dialog)
        {
            dialog.dismiss();
            updateStateDisplays();
            setTextOnAutoUpdate();
        }

        private void reportEvent(String type)
        {
            FirebaseAnalyticEvents.reportGenericEvent("DOWNLOAD", type, "Database Type: " + syncContext.getContentDatabaseType());
        }

        @Override
        public void onClick(View v)
        {

            final AlertDialog dialog = new AlertDialog.Builder(DownloadOptionsActivity.this).create();

            dialog.setMessage(getString(R.string.auto_update_offline_content));

            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.auto_updates_off), (dialog2, which) ->
            {
                DownloadOptionsActivity.this.setSyncPreference(PREF_MANUAL_SYNC);
                dissmiss(dialog);
                reportEvent("AUTOMATIC DOWNLOAD DISABLED");
            });

            dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.auto_updates_wifi), (dialog2, which) ->
            {
                DownloadOptionsActivity.this.setSyncPreference(PREF_WIFI_SYNC);
                dissmiss(dialog);
                reportEvent("AUTOMATIC DOWNLOAD ENABLED");
            });

            dialog.setButton(DialogInterface.BUTTON_NEUTRAL, getString(R.string.auto_updates_data), (dialog2, which) ->
            {
                DownloadOptionsActivity.this.setSyncPreference(PREF_CELLULAR_SYNC);
                dissmiss(dialog);
                reportEvent("AUTOMATIC DOWNLOAD ENABLED");
            });

            dialog.setCancelable(false);
            dialog.getWindow().getAttributes().windowAnimations = R.style.AlertDialogAnimationSlide;
            dialog.show();
        }
    }

    /**
     * Display when the content was last updated. Nothing is shown when no update time is stored or when no offline content
     * is selected.
     */
    private void showLastDeltaSyncDateIfAvailable()
    {
        // A stored 0 means no date, which is what updateDeltaDisplayAfterDownload writes for
        // non-small content.
        long lastDeltaSyncListUpdate = prefs.getLong("DeltaSyncListUpdate", 0);
        if ((lastDeltaSyncListUpdate != 0) && !noOfflineContent.isSelected())
        {
            Date date = new Date(lastDeltaSyncListUpdate);
            // The last-update time is prefixed by the sync message and formatted with df.
            viewLastUpdated.setText(resources.getString(R.string.sync_message) + " " + df.format(date));
            viewLastUpdated.setVisibility(View.VISIBLE);
        }
        else
        {
            viewLastUpdated.setText("");
            viewLastUpdated.setVisibility(View.INVISIBLE);
        }
    }

    private void showOptions()
    {
        noOfflineContent.setVisibility(View.VISIBLE);
        topicsSelection.setVisibility(View.VISIBLE);
        topicsAndGraphicsSelection.setVisibility(View.VISIBLE);

    }

    /**
     * Listener attached to the SyncContext: progress updates redraw the views, and dismiss
     * refreshes the screen once the sync is no longer running.
     */
    private class SyncContextProgressListener extends AbstractProgressListener
    {
        @Override
        public void dismiss()
        {
            if (!syncContext.isRunning())
            {
                updateWhenFinished();
            }
        }

        /**
         * Persists the final context and, unless the activity is finishing, queues the UI refresh.
         * A completed sync also reports the event and clears the content service's asset memory
         * cache; an errored sync reports its message with the error count.
         */
        private void updateWhenFinished()
        {
            if (syncContext != null)
            {
                syncContext.serializeIntoSettings();

                if (!isFinishing())
                {
                    // The view updates must run on the UI thread, since this listener may be
                    // called from the sync.
                    runOnUiThread(new RunnableClearButtonVisibility());
                    clearNewContentFlags();
                    needRedraw();
                }

                if (syncContext != null)
                {
                    if (syncContext.isFinished())
                    {
                        FirebaseAnalyticEvents.reportGenericEvent("DOWNLOAD", "COMPLETED", "Database Type: "
                              + syncContext.getContentDatabaseType());
                        utdClient.getContentService().clearAssetMemoryCache();
                    }
                    if (syncContext.isError())
                    {
                        FirebaseAnalyticEvents.reportGenericEvent("DOWNLOAD", "ERROR", syncContext
                              .getMessageWithErrorCount());
                    }
                }
            }
        }

        @Override
        public void setProgress(int progress, String message)
        {
            super.setProgress(progress, message);
            needRedraw();
        }
    }

    /**
     * Listener for the removal confirmation; the positive button does nothing and any other button
     * removes the content.
     */
    class YesNoRemoveContentListener implements DialogInterface.OnClickListener
    {
        public YesNoRemoveContentListener()
        {
        }

        @Override
        public void onClick(DialogInterface dialog, int which)
        {
            if (DialogInterface.BUTTON_POSITIVE == which)
            {
                // Nothing to do for this button
            }
            else
            {
                removeExistingContent();
            }
        }
    }

    /**
     * Shows at most one toast per resume, in priority order. The resume flags are cleared once
     * shown, while installingDownloaded stays set so both download views keep their installing
     * state until the download is applied or fails.
     */
    private void toastDisplays()
    {
        if (resumingPausedDownload)
        {
            ToastUtility.showShortCenterToast(DownloadOptionsActivity.this, R.string.download_paused_resumed);
            resumingPausedDownload = false;
        }
        else if (resumingInterruptedDownload)
        {
            ToastUtility.showShortCenterToast(DownloadOptionsActivity.this, R.string.download_paused_interrupted);
            resumingInterruptedDownload = false;
        }
        else if (installingDownloaded)
        {
            ToastUtility.showShortCenterToast(DownloadOptionsActivity.this, R.string.download_installing_content);
            topicsAndGraphicsSelection.setInstalling(true);
            topicsSelection.setInstalling(true);
        }
    }

    /*
     * Once the sync is finished, store the last sync date for small content. It is cleared for non-small content.
     */
    private void updateDeltaDisplayAfterDownload()
    {
        // Runs only with no context or a finished sync. Small content stores the current time,
        // while non-small content stores 0, which hides the date; the screen is then refreshed.
        if (syncContext == null || syncContext.isFinished())
        {
            long lastDeltaSyncListUpdate = System.currentTimeMillis();
            if (syncContext != null && !ContentDatabaseType.isSmall(syncContext.getContentDatabaseType()))
            {
                // Timestamp for non-small content becomes epoch
                lastDeltaSyncListUpdate = 0;
            }
            SharedPreferences.Editor editor = prefs.edit();
            editor.putLong("DeltaSyncListUpdate", lastDeltaSyncListUpdate);
            editor.commit();
            showLastDeltaSyncDateIfAvailable();
            updateStateDisplays();
        }
    }

    /**
     * Selects the view matching selectedDatabaseType and gives only that view the update badge and
     * message; small or unknown types select no offline content. The auto-update text is refreshed
     * last.
     */
    private void updateStateDisplays()
    {
        boolean updateNeeded = isUpdateNeeded();
        String contentMessage = getContentMessage();
        if (ContentDatabaseType.isLarge(selectedDatabaseType))
        {
            topicsAndGraphicsSelection.setSelected(true);
            noOfflineContent.setSelected(false);
            topicsSelection.setSelected(false);
            topicsAndGraphicsSelection.setNewContent(updateNeeded);
            topicsAndGraphicsSelection.setContentMessage(contentMessage);
        }
        else if (ContentDatabaseType.isMedium(selectedDatabaseType))
        {
            topicsAndGraphicsSelection.setSelected(false);
            noOfflineContent.setSelected(false);
            topicsSelection.setSelected(true);
            topicsSelection.setNewContent(updateNeeded);
            topicsSelection.setContentMessage(contentMessage);
        }
        else
        {
            topicsAndGraphicsSelection.setSelected(false);
            topicsSelection.setSelected(false);
            noOfflineContent.setSelected(true);
        }
        setTextOnAutoUpdate();
    }

    /**
     * Callback pair for the cellular dialog, used so each caller decides what continuing on
     * cellular does.
     */
    private interface ContinueOnCellularOrWifi
    {
        void continueOnCellular();

        void continueOnWifi();
    }
}
