package com.renmevan.android.sync;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDiskIOException;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.SystemClock;
import android.text.Html;
import android.util.Log;

import com.google.gson.JsonSyntaxException;
import com.renmevan.android.R;
import com.renmevan.android.client.UtdClientAndroid;
import com.renmevan.android.provider.UtdClientAndroidProvider;
import com.renmevan.android.tools.FirebaseAnalyticEvents;
import com.renmevan.android.tools.NotificationUtility;
import com.renmevan.app.client.SyncContext;
import com.renmevan.app.client.services.ContentService;
import com.renmevan.app.client.services.StorageService;
import com.renmevan.web.api.ContentDatabaseType;
import com.renmevan.web.api.DeviceInfo;
import com.renmevan.web.api.HandshakeRequiredInfo;
import com.renmevan.web.api.InfoMessage;
import com.renmevan.web.api.LocalAppMessage;
import com.renmevan.web.api.MessageBundle;
import com.renmevan.web.api.content.ContentInfo;
import com.renmevan.web.api.content.ContentStatus;
import com.renmevan.web.exceptions.UtdRuntimeException;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CancellationException;

/**
 * Runs background content syncs scheduled through the alarm manager and
 * handles registering and un-registering those alarms.
 */
public class SyncIntentService extends IntentService
{
    /*
     - default value is 7200000 in milliseconds (2 hours)
    */
    private static final int DEFAULT_RUN_INTERVAL = 7200000;

    /**
     * Test interval used by REQUEST_REGISTER_TEST: 2 minutes.
     */
    private static final int DEFAULT_RUN_INTERVAL_TEST = 120000;

    /*
      - default value is 600000 in milliseconds (10 minutes) before the first run
     */
    private static final int DEFAULT_INITIAL_RUN = 600000;

    /**
     * Test first-run delay: 1 minute.
     */
    private static final int DEFAULT_INITIAL_RUN_TEST = 60000;


    /**
     * Battery percentage threshold checked in isPowerAdequate.
     */
    private static final int MIN_POWER_LEVEL = 50;

    /**
     * Battery percentage threshold checked in isPowerAdequate alongside MIN_POWER_LEVEL. The lower
     * of the two decides the result.
     */
    private static final int MIN_POWER_LEVEL_BUILD_18_PLUS = 30;

    /**
     * Internal tag
     */
    public static final String TAG = "SyncIntentService";

    /**
     * Name of activity status preferences
     */
    public static final String PREF_LAST_RUN_DATE = "DeltaSyncListUpdate";

    /**
     * Constant used by intent with request key.
     */
    public static final String EXTRA_REQUEST_KEY = "SYNC_REQUEST";

    /**
     * Used to track the latest sync type for cancellation pruposes.
     */
    private SyncRequestTypes latestRequest = SyncRequestTypes.REQUEST_NO_ACTION;

    /**
     * Used keep track of download interruption when preempted by UI thread.
     */
    private boolean backgroundSyncWasInterrupted = false;

    private AlarmManager alarmManager;

    /**
     * Client class
     */
    private UtdClientAndroid utdClient;

    /**
     * Called from broadcast receiver when screen on event happens.
     *
     */
    static void forwardScreenOn(SyncIntentService service)
    {
        service.screenTurnedOn();
    }

    /**
     * Called from broadcast receiver when screen off event happens.
     *
     */
    static void forwardScreenOff(SyncIntentService service)
    {
        service.screenTurnedOff();
    }

    /**
     * Used for monitoring the screen state.
     */
    private PowerManager powerManager;

    /**
     * Monitor for handling events when screen is turned on.
     */
    private ReceiverScreenOnAndOffEvents monitorScreenEvents;

    /**
     * Sync Source Key
     */
    public static final String PREF_SYNC_KEY = "sync_key";

    /**
     * WiFi ONLY sync settings (DEFAULT SETTINGS)
     */
    public static final String PREF_WIFI_SYNC_ONLY = "WiFiSync";

    /**
     *  WiFi/Cellular Sync settings
     */
    public static final String PREF_WIFI_AND_CELLUR_SYNC_ONLY = "Cellular";

    /**
     *  Manual sync settings
     */
    public static final String PREF_MANUAL_SYNC_ONLY = "ManualSync";

    private Resources resources;

    //============================================================
    //  Constructors
    //============================================================

    /**
     * Creates an IntentService.  Invoked by your subclass's constructor.
     */
    public SyncIntentService()
    {
        // The name is used for the IntentService worker thread.
        super("SyncIntentService");
    }

    //============================================================
    //  Life-cycle Management
    //============================================================

    /**
     * One time set up procedure.
     */
    @Override
    public void onCreate()
    {
        super.onCreate();

        utdClient = UtdClientAndroidProvider.getInstance();
        // After the process is restarted, the provider may not be set up yet. It is given the
        // application and asked again.
        if (utdClient == null)
        {
            //probably restarting the service after being killed
            UtdClientAndroidProvider.setApplication(getApplication());
            utdClient = UtdClientAndroidProvider.getInstance();
        }

        alarmManager = (AlarmManager)getSystemService(ALARM_SERVICE);

        powerManager = (PowerManager)this.getSystemService(Context.POWER_SERVICE);

        resources = getResources();

        // Screen events are only received while the service is alive. The receiver is removed in
        // onDestroy.
        registerScreenMonitor();
    }

    /**
     * Unregisters the screen monitor when the service is stopped.
     */
    @Override
    public void onDestroy()
    {
        super.onDestroy();

        unregisterScreenMonitor();
    }

    //============================================================
    //  Service Processing
    //============================================================

    /**
     * The IntentService calls this method from the default worker thread with
     * the intent that started the service. When this method returns, IntentService
     * stops the service, as appropriate.
     */
    @Override
    protected void onHandleIntent(Intent intent)
    {
        if (intent == null)
        {
            Log.e(TAG, "Received a null intent, unable to process request.");
            return;
        }

        Bundle extras = intent.getExtras();
        if (extras == null)
        {
            Log.e(TAG, "Received an intent with no extras, unable to process request.");
            return;
        }

        if (!extras.containsKey(EXTRA_REQUEST_KEY))
        {
            Log.e(TAG, "Received an intent with no extras, unable to process request(2).");
            return;
        }

        String requestStr = extras.getString(EXTRA_REQUEST_KEY);
        SyncRequestTypes requestId = null;
        try
        {
            // latestRequest is set before processing starts, so screenTurnedOn can tell whether a
            // background sync is the active request.
            requestId = latestRequest = SyncRequestTypes.valueOf(requestStr);
        }
        catch (IllegalArgumentException e)
        {
            // Received a service request that is unrecognized.
            Log.e(TAG, "An unrecognized sync request was received:" + requestStr);
            Log.e(TAG, "Request types are based on the SyncRequestTypes Enum!!!!!");
            Log.e(TAG, "Intent Extra is " + EXTRA_REQUEST_KEY);
            // Reset so that a screen-on event does not treat an earlier background request as
            // still running.
            latestRequest = SyncRequestTypes.REQUEST_NO_ACTION;
            return;
        }

        processRequest(extras, requestId);
    }

    /**
     * Synchronized so a second background sync is not allowed to spawn
     * out of sequence.
     *
     * @param extras intent extras
     * @param requestId request type
     */
    private synchronized void processRequest(Bundle extras, SyncRequestTypes requestId)
    {
        // processRequest is synchronized on the service, so a background sync and a register or
        // unregister request never overlap here.
        switch (requestId)
        {
            case REQUEST_BACKGROUND_SYNC:
                // afterBackgroundSync runs even when the sync returned early because the screen
                // was on, power was low or Wi-Fi was off. Notifications still go out on those
                // cycles.
                requestBackgroundSync();
                afterBackgroundSync();
                break;
            case REQUEST_REGISTER:
                requestRegisterWithAlarmService();
                break;
            case REQUEST_REGISTER_TEST:
                requestRegisterWithAlarmServiceForTesting();
                break;
            case REQUEST_UNREGISTER:
                requestUnregisterWithAlarmService();
                break;
            default:
                break;
        }
    }

    /**
     * Catch all the small scale processing that needs to occur.
     *
     */
    private void afterBackgroundSync()
    {
        Log.d(TAG, "Calling afterBackgroundSync to perform misc operations");

        if (utdClient == null)
        {
            //client is null, skip all processing
            return;
        }

        DeviceInfo device = utdClient.getDeviceInfo();
        // A UtdId of -1 means the user is not authenticated yet, so no notifications are
        // processed.
        if (device == null || device.getUtdId() == -1)
        {
            Log.d(TAG, "Sync ran before user was authenticated, skipping sync for now");
            return;
        }

        processPromotionalMessages();

        // Stale and expired notifications only apply to medium or large content. Small or missing
        // content never triggers them.
        if (!isContentTypeSmall())
        {
            processNotificationsForStaleAndExpiredContent();
        }

        processNotificationAccountsAndSubscriptions();
    }

    /**
     * Only call this method when a download is finished
     * and you need to write activity to the log.
     *
     * @param deltasProcessed deltas
     * @param contentVersion version
     */
    private void backgroundSyncCompleted(int deltasProcessed, String contentVersion)
    {
        // The title and message are only logged. No notification is posted here.
        if (deltasProcessed > 0)
        {

            String title = resources.getString(R.string.sync_title);
            String message = resources.getString(R.string.sync_message) + contentVersion;

            Log.d(TAG, title + "\n" + message);
        }

        // Every preference in this class is read from and written to the private "UpToDate" file.
        SharedPreferences preferences = getSharedPreferences("UpToDate", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();

        long now = System.currentTimeMillis();
        editor.putLong(PREF_LAST_RUN_DATE, now);

        editor.commit();
    }

    /**
     * Runs the background sync with the servers when the screen is off,
     * power is adequate and sync settings allow it.
     *
     */
    private void requestBackgroundSync()
    {
        //sanity check, can't do syncs unless initialized.
        DeviceInfo info = utdClient.getDeviceInfo();
        // An unauthenticated user gets no sync and no DOWNLOAD_DELTA STARTED event.
        if (info == null || info.getUtdId() == -1)
        {
            Log.d(TAG, "Sync ran before user was authenticated, skipping sync for now");
            return;
        }
        FirebaseAnalyticEvents.reportGenericEvent("DOWNLOAD_DELTA","STARTED","");
        // The flag is cleared at the start of each run. The screen receiver can set it again at
        // any time while this method runs, which is why it is rechecked after each gate.
        backgroundSyncWasInterrupted = false;

        if (powerManager.isScreenOn())
        {
            Log.d(TAG, "Phone is active, skipping automatic update this cycle");
            FirebaseAnalyticEvents.reportGenericEvent("DOWNLOAD_DELTA","SCREEN ON","");
            return;
        }

        Log.d(TAG, "Screen is off!");
        if (backgroundSyncWasInterrupted)
        {
            Log.d(TAG, "Interrupt request, exiting after screen on check");
            return;
        }

        if (!isPowerAdequate())
        {
            Log.d(TAG, "Power is low, device is not plugged in, skipping automatic update this cycle");
            FirebaseAnalyticEvents.reportGenericEvent("DOWNLOAD_DELTA","INADEQUATE POWER","");
            return;
        }
        Log.d(TAG, "There is power!");
        if (backgroundSyncWasInterrupted)
        {
            Log.d(TAG, "Interrupt request, exiting after power check");
            return;
        }

        Log.d(TAG, "Background sync, Starting");

        long startTime = System.currentTimeMillis();

        /*
            Check for unidex file regardless of content size.
         */
        Log.d(TAG, "Checking unidex file.");
        // The unidex update runs before the authorization and content size checks, so small
        // databases and unauthorized users still get it. A failure here does not stop the sync.
        try
        {
            utdClient.updateUnidexFileIfNecessary();
        }
        catch(Exception e)
        {
            Log.d(TAG, "Update of AutoComplete files failed.");
        }


        //check if we can execute any sync tasks based on small DB, license status.

        if (!utdClient.isUserAbleToSync())
        {
            Log.d(TAG, "User is not authorized to sync data, skipping sync");
            return;
        }

        /*
         * Check content type and bail out if small.  All the below operations are
         * only necessary for Medium or Large.
         */
        Log.d(TAG, "Checking for small DB content type.");
        if (isContentTypeSmall())
        {
            Log.d(TAG, "Database type is small, skipping remainder of background sync.");
            return;
        }


        /*
         * WIFI Sync check.
         */
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if(isWiFiSyncOnly() && !wifiManager.isWifiEnabled())
        {
            FirebaseAnalyticEvents.reportGenericEvent("DOWNLOAD_DELTA","NO WIFI","");
            Log.d(TAG, "WiFi is NOT enabled, skipping background sync.");
            return;
        }
        Log.d(TAG, "Wifi found...rolling on.");

        int deltaProcessed = 0;

        /*
         * User is allowed to sync, start the process!
         */
        Log.d(TAG, "Proceeding with delta download");
        // A CancellationException leaves the count at 0 and the timing and events are still
        // reported. Other runtime exceptions leave this method.
        try
        {
            deltaProcessed = processBackgroundSyncRequest();
        }
        catch(CancellationException pce)
        {
            Log.d(TAG, "Background sync cancelled.");
        }

        // Whole seconds by integer division. For example, 2500 ms gives 2.
        long utdTime = (System.currentTimeMillis() - startTime) / 1000;

        Log.d(TAG, "Sync ran in " + utdTime + " seconds.");

        processGoogleEvents( utdTime, deltaProcessed );
    }

    /**
     * This gets processed when the background sync is finished and reports
     * whether it was interrupted or completed.
     *
     * @param seconds
     * @param deltaProcessed
     */
    private void processGoogleEvents( final long seconds, final int deltaProcessed )
    {
        // INTERRUPTED is reported whenever the flag is set. COMPLETED is reported only when no
        // work remains, so a run that leaves work pending reports neither.
        if(backgroundSyncWasInterrupted)
        {
            FirebaseAnalyticEvents.reportGenericEvent("DOWNLOAD_DELTA","INTERRUPTED","Deltas: "+String.valueOf(deltaProcessed));
        }
        else
        {
            if(!isThereWorkToDo())
            {
                FirebaseAnalyticEvents.reportGenericEvent("DOWNLOAD_DELTA", "COMPLETED", "Deltas: "+String.valueOf(deltaProcessed));
            }
        }

    }

    /**
     * Process any licence messages that need to go out.
     */
    private void processNotificationAccountsAndSubscriptions()
    {
        NotificationUtility notifyHelper = new NotificationUtility(getApplication());

        String[] notificationsToSend = {LocalAppMessage.SUBSCRIPTION_EXPIRING.toString()
                                        ,LocalAppMessage.SUBSCRIPTION_EXPIRED.toString()
                                        ,LocalAppMessage.SUBSCRIPTION_EXPIRING_TODAY.toString()
                                        ,LocalAppMessage.ACCOUNT_INFORMATION_EXPIRED.toString()
                                        ,LocalAppMessage.ACCOUNT_INFORMATION_STALE.toString()};
        // All five account and subscription message types are passed by their string names in a
        // single call.
        notifyHelper.processMessagesWithTimeLimit(utdClient, notificationsToSend, 24);
    }

    /**
     * Check if we are supposed to send an app version message out.
     */
    private void processNotificationsForOfflineContent()
    {
        Log.d(TAG, "OFFLINE CONTENT:do we need to send offline content messages");

        //short circuits

        DeviceInfo deviceInfo = utdClient.getDeviceInfo();
        //don't show the notification if we have not yet authenticated the user or set inventory filters.
        if (deviceInfo == null)
        {
            Log.d(TAG, "OFFLINE CONTENT:device info is null skipping check");
            return;
        }

        // A negative client parameter turns the offline content reminder off.
        if (deviceInfo.getRuntimeIntValue(DeviceInfo.ClientParameter.SHOW_OFFLINE_CONTENT_REMINDER) < 0)
        {
            Log.d(TAG, "OFFLINE CONTENT:skipping client parameter is less than 0");
            return;
        }

        if (!utdClient.isUserAbleToSync())
        {
            Log.d(TAG, "OFFLINE CONTENT:skipping user is not mobile complete");
            return;
        }

        SharedPreferences preferences = getSharedPreferences("UpToDate", Context.MODE_PRIVATE);

        Log.d(TAG, "OFFLINE CONTENT:Check if we need to send based on app version");

        //don't send the message if we are on the same version
        String versionSentKey = "LastOfflineContentAppVersion" + deviceInfo.getUtdId();
        // The key includes the user id, so each user gets the offline content reminder at most
        // once per app version.
        if (preferences.getString(versionSentKey,"").equalsIgnoreCase( deviceInfo.getApplicationVersion().toString() ))
        {
            Log.d(TAG, "OFFLINE CONTENT:Skipping offline notification, version has not changed.");
            return;
        }

        // The version is marked as sent before the content size check. A user whose content is not
        // small is also marked for this version and will not be reminded until the version
        // changes.
        SharedPreferences.Editor editor = preferences.edit();

        Log.d(TAG, "OFFLINE CONTENT:Marking message as having been sent for verion:" + deviceInfo.getApplicationVersion().toString());
        editor.putString(versionSentKey, deviceInfo.getApplicationVersion().toString());
        editor.commit();

        if(!isContentTypeSmall())
        {
            Log.d(TAG, "OFFLINE CONTENT: Content already downloaded by user");
            return;
        }
        String title = resources.getString(R.string.offline_content);
        String message = resources.getString(R.string.download_offline_content);

        NotificationUtility notifyHelper = new NotificationUtility(getApplication());
        notifyHelper.sendOfflineContentRequest(NotificationUtility.NOTIFICATION_OFFLINE_CONTENT_ODD, title, message);

        FirebaseAnalyticEvents.reportGenericEvent("OS_NOTIFICATIONS", "OFFLINE_CONTENT", "SHORT");
    }

    /**
     * Posts a stale or expired content notification, at most once every 24 hours.
     */
    private void processNotificationsForStaleAndExpiredContent()
    {
        Log.d(TAG, "Check if we need to send a stale or expired notification");
        //short circuits

        SharedPreferences preferences = getSharedPreferences("UpToDate", Context.MODE_PRIVATE);

        String ScanExpiredKey = "LastStaleExpired";
        // -1 means nothing has been sent yet, so the 24 hour window is skipped.
        long lastSentDateValue = preferences.getLong(ScanExpiredKey, -1);
        if (lastSentDateValue != -1)
        {
            Calendar lastSentDateFileDateCal = Calendar.getInstance();

            lastSentDateFileDateCal.setTimeInMillis(lastSentDateValue);

            int appSleep = 24;
            // Adding 24 to Calendar.HOUR moves the time a full day ahead. A notification sent at
            // 09:00 one day blocks further ones until 09:00 the next day.
            lastSentDateFileDateCal.add(Calendar.HOUR, appSleep);
            if (lastSentDateFileDateCal.after(Calendar.getInstance()))
            {
                Log.d(TAG, "Already sent a notification within 24 hours");
                return;
            }
        }

        ContentService contentService = utdClient.getContentService();
        if (contentService == null)
        {
            Log.d(TAG, "Content service was null skipping notification check");
            return;
        }
        ContentInfo info = contentService.getClientContentInfo();

        if (info == null || info.getContentStatus() == null)
        {
            //no content, don't even bother
            return;
        }

        ContentStatus status = info.getContentStatus();
        NotificationUtility notifyHelper = new NotificationUtility(getApplication());

        switch (status)
        {
            case STALE:
                Log.d(TAG, "Posting stale content notification");
                notifyHelper.sendStaleContentNotification();
                break;
            case EXPIRED:
                Log.d(TAG, "Posting expired content notification");
                notifyHelper.sendExpiredContentNotification();
                break;
            default:
                break;
        }

        // store the date we sent the stale/expired
        Log.d(TAG, "Storing last notification sent date");

        SharedPreferences.Editor editor = preferences.edit();
        // The timestamp is written even when the status is neither STALE nor EXPIRED. The content
        // status is therefore checked at most once per 24 hours, whether or not a notification was
        // posted.
        editor.putLong(ScanExpiredKey, System.currentTimeMillis());
        editor.commit();
    }

    /**
     * Process marketing messages that need to be displayed by OS.
     */
    private void processPromotionalMessages()
    {
        // get any promo messages
        List<InfoMessage> promoMsgs = utdClient.getPromotionalMessages();
        // This dereference depends on afterBackgroundSync having already checked that device info
        // is present.
        int userId = utdClient.getDeviceInfo().getUtdId();

        if (promoMsgs == null || promoMsgs.size() == 0)
        {
            return;
        }

        SharedPreferences prefs = getSharedPreferences("UpToDate", Context.MODE_PRIVATE);
        NotificationUtility notifyHelper = new NotificationUtility(getApplication());

        SharedPreferences.Editor editor = prefs.edit();
        {
            for (InfoMessage infoMessage : promoMsgs)
            {
                // Sent flags are kept per user and message. For example, user 42 and message 7
                // give the key "PromoOSMsg427".
                if (infoMessage.isShowOsNotifications() && !prefs.getBoolean("PromoOSMsg" + userId + infoMessage.getMessageId(), false))
                {
                    String url = infoMessage.getActionUrl();
                    // Promotional notification ids are the message id plus 13000. For example,
                    // message 7 gets id 13007.
                    int id = infoMessage.getMessageId().intValue() + NotificationUtility.NOTIFICATION_BASE_PROMOTIONS;
                    MessageBundle messageBundle = infoMessage.getMessageBundle();

                    String title = messageBundle.getTitle();
                    if (title == null)
                    {
                        title = "UpToDate";
                    }

                    // Html.fromHtml turns the message markup into plain text for the notification
                    // body.
                    notifyHelper.sendWebURLRequest(id, title, Html.fromHtml(messageBundle.getMessage()).toString(), url);

                    editor.putBoolean("PromoOSMsg" + userId + infoMessage.getMessageId(), true);
                }
            }

            // One commit after the loop stores every sent flag together.
            editor.commit();
        }
    }

    /**
     * Performs the handshake if needed and runs background operations while
     * the screen is off and power is adequate.
     *
     * @return number of deltas processed
     */
    private int processBackgroundSyncRequest()
    {
        /*
         * User has selected manual sync only, delta list database
         * only gets updated from manual syncs.
         */
        if(isManualSyncOnly())
        {
            Log.d(TAG, "Manual Syncs only, not running sync intent deltas.");
            return 0;
        }

        boolean handshakerequired = false;

        Log.d(TAG, "Checking if handshake is required");

        //check if handshake is required
        HandshakeRequiredInfo info = null;
        try
        {
            info = utdClient.performHandshakeRequired();
        }
        catch (UtdRuntimeException e)
        {
            Log.e(TAG, "Handshake required failed", e);
        }
        catch (JsonSyntaxException jse)
        {
            Log.e(TAG, "JSON Syntax exception in performHandshakeRequired call.", jse);
        }

        // If the handshake check fails or cannot be parsed, the handshake is treated as required.
        if (info != null)
        {
            handshakerequired = info.isHandshakeRequired();
        }
        else
        {
            Log.e(TAG, "Failed to read is handshake required.");
            // Default to assume that handshake is required
            handshakerequired = true;
        }

        //perform handshake if necessary.
        Log.d(TAG, "Need Handshake? " + handshakerequired);

        try
        {
            // The handshake is attempted only while online. A failed handshake is logged and the
            // sync carries on.
            if (utdClient.getNetworkState().isOnline() && handshakerequired)
            {
                utdClient.performHandshake();
            }
            else
            {
                Log.d(TAG, "No handshake (not needed or offline)");
            }
        }
        catch (UtdRuntimeException e)
        {
            Log.d(TAG, "No handshake (failed)", e);
        }

        //cancellation point: stop execution of procedure
        ContentService contentSvc = utdClient.getContentService();

        // Last interruption check before the download loop starts.
        if (backgroundSyncWasInterrupted)
        {
            Log.d(TAG, "Interrupt request, exiting after delta");
            return 0;
        }

        int deltasProcessed = 0;
        Log.d(TAG, "Checking if we can run based on content status");

        // Deltas are only pulled while the content is CURRENT. Stale, expired or missing content
        // skips the loop and returns 0.
        if (contentSvc != null && contentSvc.getClientContentInfo() != null
                && ContentStatus.CURRENT.equals(contentSvc.getClientContentInfo().getContentStatus()))
        {
            boolean resultPending = true;
            Log.d(TAG, "Beginning background operation calls, content is current");
            //keep going while operations succeed, the screen is off and power is adequate
            while (resultPending
                    && (!powerManager.isScreenOn() && isPowerAdequate ()) && ! backgroundSyncWasInterrupted )
            {
                Log.d(TAG, "Calling background operations");
                try
                {
                    resultPending = contentSvc.performBackgroundOperations();
                }
                catch (Exception e)
                {
                    Log.e(TAG, "Exception processing background operations, possibly because phone woke up", e);
                    resultPending = false;
                }

                if (!resultPending)
                {
                    Log.d(TAG, "Process download failed, will retry next run");
                     FirebaseAnalyticEvents.reportGenericEvent("DOWNLOAD_DELTA","FAILED","ContentState:" + contentSvc.getContentState().toString() );
                }
                else
                {
                    ++ deltasProcessed;
                }
            }

            // The last run date is stored only when no stale content and no sync records remain. A
            // run that stops part way leaves the previous date in place.
            boolean moreWork = isThereWorkToDo();
            if(! moreWork)
            {
                backgroundSyncCompleted(deltasProcessed, contentSvc.getClientContentInfo().getContentVersion().toString() );
            }
        }
        else
        {
            Log.d(TAG, "Content is not current skipping sync.");
        }

        Log.d(TAG, "sync processed deltas:" + deltasProcessed);
        Log.d(TAG, "Was Interrupted:" + backgroundSyncWasInterrupted);
        // This call is for logging only. The result was already used above.
        Log.d(TAG, "More work pending?:" + isThereWorkToDo());

        return deltasProcessed;
    }

    /**
     * Indicates whether there is any more work to be done:
     * content is stale or sync records are pending.
     *
     * @return boolean
     */
    private boolean isThereWorkToDo()
    {
        ContentService contentSvc = utdClient.getContentService();
        if (contentSvc == null)
        {
            Log.d(TAG, "Content service is null, nothing to do this time around.");
            return false;
        }

        ContentInfo currentStatus = contentSvc.getClientContentInfo();

        if (currentStatus == null || currentStatus.getContentStatus() == null)
        {
            return false;
        }

        // Stale content counts as pending work even when no sync records are queued.
        if (ContentStatus.STALE.equals(currentStatus.getContentStatus()))
        {
            return true;
        }

        StorageService storageSvc = utdClient.getStorageService();
        if (storageSvc == null)
        {
            Log.d(TAG, "Storage service is null, skipping sync at this time.");
            return false;
        }

        int syncRecordCount = 0;
        try
        {
            // A disk IO error while counting is treated as zero records, which means no work.
            syncRecordCount = storageSvc.getSyncRecordCount();
        }
        catch (SQLiteDiskIOException sqldiie)
        {
            Log.e(TAG, "Disk IO Exception: unable to get sync record count");
        }

        if (syncRecordCount > 0)
        {
            Log.d(TAG, "Sync record count > 0.");
            return true;
        }

        return false;
    }

    /**
     * Check if power is plugged or above the threshold.
     * @return
     */
    private boolean isPowerAdequate()
    {

        // Passing a null receiver registers nothing. The call returns the last sticky
        // ACTION_BATTERY_CHANGED intent, so the charge state is read on demand.
        Intent batteryIntent = this.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        // are we charging / charged
        // How are we charging?
        int chargePlug = batteryIntent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);

        // Only USB and AC count as connected. Any other EXTRA_PLUGGED value, including the -1
        // default, falls through to the battery level check.
        boolean usbCharge = chargePlug == BatteryManager.BATTERY_PLUGGED_USB;
        boolean acCharge = chargePlug == BatteryManager.BATTERY_PLUGGED_AC;
        boolean powerConnected = acCharge || usbCharge;

        Log.d(TAG, "Is plugged in: " + powerConnected);

        //check power of phone if not plugged in
        int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        Log.d(TAG, "power level: " + level);
        Log.d(TAG, "power scale: " + scale);
        // Level over scale as a percentage. For example, level 45 with scale 100 gives 0.45 * 100
        // = 45.0.
        float chargingPercentage = level / (float) scale;
        chargingPercentage *= 100;
        Log.d(TAG, "Charged Percentage: " + chargingPercentage);

        FirebaseAnalyticEvents.reportGenericEvent("DOWNLOAD_DELTA", "POWER_LEVEL", "PLUGGED IN: " + powerConnected + ", PERCENTAGE: " + chargingPercentage );
        // With the thresholds at 30 and 50, an unplugged device passes once it is above 30
        // percent. For example, 45 percent is adequate, and exactly 30 percent is not.
        return powerConnected || chargingPercentage > MIN_POWER_LEVEL_BUILD_18_PLUS || chargingPercentage > MIN_POWER_LEVEL;
    }

    //============================================================
    // Helper
    //============================================================

    /**
     * Register with the alarm service so the service wakes up at scheduled
     * times for background syncs.
     */
    private void requestRegisterWithAlarmService()
    {
        //cancels the current intent from the alarm before adding a new one.
        requestUnregisterWithAlarmService();

        Intent alarmIntent = new Intent(this, SyncIntentService.class);
        alarmIntent.putExtra(EXTRA_REQUEST_KEY, SyncRequestTypes.REQUEST_BACKGROUND_SYNC.name());
        PendingIntent pendingIntent = PendingIntent.getService(this, 0, alarmIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        // ELAPSED_REALTIME_WAKEUP counts from boot and wakes the device. The first run is due 10
        // minutes from now, then about every 2 hours. Inexact repeating lets the system shift each
        // run.
        alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, (SystemClock.elapsedRealtime() + DEFAULT_INITIAL_RUN), DEFAULT_RUN_INTERVAL, pendingIntent);

        Log.d(TAG, "Registered for background syncs");
    }

    /*
     * Register with alarm service to allow syncs to occur every 2 min.
     */
    private void requestRegisterWithAlarmServiceForTesting()
    {
        //un-register before setting to make sure
        requestUnregisterWithAlarmService();

        Intent alarmIntent = new Intent(this, SyncIntentService.class);
        alarmIntent.putExtra(EXTRA_REQUEST_KEY, SyncRequestTypes.REQUEST_BACKGROUND_SYNC.name());
        PendingIntent pendingIntent = PendingIntent.getService(this, 0, alarmIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        // Test schedule: the first run is due after 1 minute, then about every 2 minutes.
        alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, (SystemClock.elapsedRealtime() + DEFAULT_INITIAL_RUN_TEST), DEFAULT_RUN_INTERVAL_TEST, pendingIntent);

        Log.d(TAG, "Registered for background syncs - TESTING");
    }

    /**
     * UnRegister alarm service for delta list checking.
     */
    private void requestUnregisterWithAlarmService()
    {
        // cancel the alarm service from future runs
        Intent alarmIntent = new Intent(this, SyncIntentService.class);
        // The alarm intent is built the same way but without the extra. PendingIntent matching
        // ignores extras, so this still finds and cancels the alarm registered with
        // REQUEST_BACKGROUND_SYNC under request code 0.
        PendingIntent pendingIntent = PendingIntent.getService(this, 0, alarmIntent, PendingIntent.FLAG_IMMUTABLE);
        alarmManager.cancel(pendingIntent);

        Log.d(TAG, "Un-registered for background syncs");
    }

    /**
     * Resets a sync context in error state and re-queues the download for
     * medium or large databases.
     */
    private void retartStandardDownloadIfPaused()
    {
        SyncContext context = SyncContext.deserializeFromSettings();
        if (context == null)
        {
            Log.d(SyncIntentService.class.getName(), "restartStandardDownloadIfPaused: context is null");
        }
        else
        {
            if (context.isError())
            {
                context.reset();
                // The error context is reset and saved as RUNNING. It is only queued again for
                // medium or large databases.
                context.setState(SyncContext.State.RUNNING);
                context.serializeIntoSettings();

                if (ContentDatabaseType.isMediumOrLarge(context.getContentDatabaseType()))
                {
                    Log.d(SyncIntentService.class.getName(), "restartStandardDownloadIfPaused: RESTARTED");

                    utdClient.enqueueSyncTask(context);
                }
            }
        }

    }

    /**
     * The user should have the option to turn off wifi for data usage.
     *
     */
    private boolean isWiFiSyncOnly()
    {
        SharedPreferences preferences = getSharedPreferences("UpToDate", Context.MODE_PRIVATE);
        // With no stored choice the default is Wi-Fi only. Manual-only mode applies only when
        // ManualSync has been stored explicitly.
        String value =  preferences.getString(PREF_SYNC_KEY, PREF_WIFI_SYNC_ONLY);
        return PREF_WIFI_SYNC_ONLY.equals(value);
    }

    /**
     * Indicates whether the user has selected manual syncs only.
     *
     * @return true if manual sync only
     */
    private boolean isManualSyncOnly()
    {
        SharedPreferences preferences = getSharedPreferences("UpToDate", Context.MODE_PRIVATE);
        String value =  preferences.getString(PREF_SYNC_KEY, PREF_WIFI_SYNC_ONLY);

        return PREF_MANUAL_SYNC_ONLY.equals(value);
    }

    /**
     * Indicates if the content type is small or not.
     *
     * @return true if database type is small, or no content service or type is available.
     */
    private boolean isContentTypeSmall()
    {
        ContentService contentService = utdClient.getContentService();
        if(contentService == null)
        {
            Log.d(SyncIntentService.class.getName(), "Content Type Check, No content service available.");
            // No content service counts as small, so callers skip the download and the stale and
            // expired checks.
            return true;
        }

        ContentDatabaseType dbType = contentService.getContentDatabaseType();
        if(dbType == null)
        {
            Log.d(SyncIntentService.class.getName(), "Content Type Check, Type is null, skipping for now.");
            //a null db type means we have no content... default to true so we don't advertise
            return true;
        }
        else if(ContentDatabaseType.isSmall(dbType))
        {
            Log.d(SyncIntentService.class.getName(), "Content Type Check, Database type is small");
            return true;
        }
        Log.d(SyncIntentService.class.getName(), "Database type is " + contentService.getContentDatabaseType().name());
        return false;
    }

    /**
     * When the screen turns off, resume a background sync that
     * was interrupted.
     */
    private void screenTurnedOff()
    {
        // The broadcast arrives on the main thread, so the sync is queued for the worker as the
        // alarm sends it. It only does so when a background sync was interrupted earlier.
        if (backgroundSyncWasInterrupted)
        {
            startService(new Intent(this, SyncIntentService.class)
                    .putExtra(EXTRA_REQUEST_KEY, SyncRequestTypes.REQUEST_BACKGROUND_SYNC.name()));
        }
    }

    /**
     * When user activates the phone during a background sync, stop the
     * service and flag the sync as interrupted.
     */
    private void screenTurnedOn()
    {
        if (SyncRequestTypes.REQUEST_BACKGROUND_SYNC.equals(latestRequest))
        {
            // This acts only when the latest request was a background sync. The flag is what the
            // worker checks between steps and in the download loop.
            stopSelf();
            Thread thisThread = Thread.currentThread();
            thisThread.interrupt();
            backgroundSyncWasInterrupted = true;
        }
    }

    /**
     * Registers the screen activity monitor.
     */
    private void registerScreenMonitor()
    {
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);

        monitorScreenEvents = new ReceiverScreenOnAndOffEvents();
        registerReceiver(monitorScreenEvents, filter);
    }

    /**
     * Unregisters the screen activity monitor.
     */
    private void unregisterScreenMonitor()
    {
        // The null check and reset make a second unregister call a no-op.
        if(monitorScreenEvents != null)
        {
            unregisterReceiver(monitorScreenEvents);
            monitorScreenEvents = null;
        }
    }

    /**
     * Monitor when the screen goes on and off so that background
     * sync can be stopped when user interacts with the device.
     */
    public class ReceiverScreenOnAndOffEvents extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // Any action other than screen off or screen on is ignored.
            if(intent.getAction().equals(Intent.ACTION_SCREEN_OFF))
            {
                Log.d(TAG, "Screen Turned Off");
                forwardScreenOff(SyncIntentService.this);
            }
            else
            {
                if (intent.getAction().equals(Intent.ACTION_SCREEN_ON))
                {
                    Log.d(TAG, "Screen Turned On");
                    forwardScreenOn(SyncIntentService.this);
                }
            }
        }
    }
}
