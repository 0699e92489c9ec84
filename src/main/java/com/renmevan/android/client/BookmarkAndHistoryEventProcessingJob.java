/*
 * Runs as a recurring background job that pulls bookmark and content-view events from the server
 * and merges them into the locally stored bookmark and history lists, while keeping two
 * usage-count trackers (topics and calculators) in step. run first checks the screen state, the
 * user's feature permission and a minimum interval, then uploads local items not yet marked
 * uploaded, fetches events using the sync state saved by the previous run, and applies them in
 * server order. A null saved sync state marks a first full sync, which changes how history,
 * trackers and trim events are handled. State lives in the private "UpToDate" preferences, mostly
 * keyed per user id. syncStateAtStart and both tracker fields are set inside run and read by the
 * helpers without null checks, so the helpers only work after run has set them.
 */
package com.renmevan.android.client;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.PowerManager;
import android.util.Log;

import com.google.gson.GsonBuilder;
import com.renmevan.android.tools.FirebaseAnalyticEvents;
import com.renmevan.android.tools.FrequentlyUsedTracker;
import com.renmevan.android.util.EventUtil;
import com.renmevan.app.client.UtdClient;
import com.renmevan.app.client.services.BackgroundJobService;
import com.renmevan.app.client.services.EventService;
import com.renmevan.app.client.tools.AssetTool;
import com.renmevan.app.client.tools.LocalItemInfo;
import com.renmevan.microservice.profile.model.event.AbstractEvent;
import com.renmevan.microservice.profile.model.event.BookmarkAddEvent;
import com.renmevan.microservice.profile.model.event.BookmarkDeleteEvent;
import com.renmevan.microservice.profile.model.event.ContentMetadata;
import com.renmevan.microservice.profile.model.event.ContentViewAddEvent;
import com.renmevan.microservice.profile.model.event.ContentViewDeleteAllEvent;
import com.renmevan.microservice.profile.model.event.ContentViewDeleteEvent;
import com.renmevan.microservice.profile.model.event.ContentViewTrimEvent;
import com.renmevan.tools.JsonTool;
import com.renmevan.vo.event.Event;
import com.renmevan.web.api.AssetKey;
import com.renmevan.web.api.DeviceInfo;
import com.renmevan.web.api.LocalAppFeature;
import com.renmevan.web.api.profile.AbstractEventAdapter;
import com.renmevan.web.api.profile.DetailedEventStateHolder;
import com.renmevan.web.api.profile.FrequentlyViewedTracker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class BookmarkAndHistoryEventProcessingJob extends BackgroundJobService.RecurringJob {
    /**
     * Holds the wall-clock millis of the last run allowed by the interval check; unlike the other
     * keys it is not suffixed with the user id.
     */
    private static final String PREF_BOOKMARKS_HISTORY_LAST_RUN = "bookmarks_history_last_update";
    /**
     * Prefix only; getPrefSyncStateKey appends the user id so each user keeps a separate sync
     * state.
     */
    private static final String PREF_SYNC_STATE = "syncState_event_processing";
    /**
     * Suffixed with the user id, this key holds the millis of the last tracker refresh; removing
     * it forces a reload on the next check.
     */
    public static final String PREF_FREQUENTLY_USED_UPDATED = "last_updated_frequently_used";

    /**
     * Both trackers are recreated at the start of each run.
     */
    FrequentlyUsedTracker trackerTopics = null;
    FrequentlyUsedTracker trackerCalculators = null;
    private static final String TAG = BookmarkAndHistoryEventProcessingJob.class.getSimpleName();
    private Context appContext;
    private UtdClientAndroid client;

    /**
     * Intent action broadcast after merged history and bookmarks have been saved.
     */
    public final static String BROADCAST_EVENT_DATA_RECEIVED = "EventDataReceived";
    /**
     * Sync state read at the start of run; null means a first full sync, and several helpers
     * branch on it.
     */
    String syncStateAtStart = null;

    public BookmarkAndHistoryEventProcessingJob(Context context, UtdClientAndroid client) {
        this.appContext = context;
        this.client = client;
    }

    /**
     * Returns false without the MY_UPTODATE feature and true at once when no sync state is saved,
     * without recording a run time on that path. Otherwise it returns true only once the
     * configured interval has passed, and then stores the current time, so a true result also
     * claims the slot for the next interval.
     */
    private boolean canRunBasedOnPermissionsAndTime() {
        if (!client.getDeviceInfo().isHasFeature(LocalAppFeature.FeatureCodeType.MY_UPTODATE)) {
            Log.d(TAG, "EVENT PROCESSING: USER DOES NOT HAVE PERMISSION TO RUN");
            return false;
        }

        if (getSyncStatePref() == null) {
            Log.d(TAG, "EVENT PROCESSING: sync state is null..allowing immediate run");
            return true;
        }

        // the following code is contemplating whether we should run or not

        SharedPreferences sharedPreferences = appContext.getSharedPreferences("UpToDate", Context.MODE_PRIVATE);
        long lastRunTime = sharedPreferences.getLong(PREF_BOOKMARKS_HISTORY_LAST_RUN, -1L);
        long requiredRunInterval = client.getDeviceInfo().getRuntimeIntValue(DeviceInfo.ClientParameter.PROFILE_GET_INTERVAL_MS);
        // Example: last run at 10:00 with an interval of 3,600,000 ms gives a target of 11:00, so
        // a check at 10:30 returns false and one at 11:00 returns true.
        long targetRunTime = lastRunTime + requiredRunInterval;
        // A stored time later than now becomes -1, which allows an immediate run and stores a
        // fresh time, even though targetRunTime was already computed from the future value.
        lastRunTime = lastRunTime > System.currentTimeMillis() ? -1 : lastRunTime; // bad run time so we can get back on track

        if (lastRunTime == -1L || System.currentTimeMillis() >= targetRunTime) {
            SharedPreferences.Editor sPE = sharedPreferences.edit();
            sPE.putLong(PREF_BOOKMARKS_HISTORY_LAST_RUN, System.currentTimeMillis());
            sPE.commit();
            Log.d(TAG, "EVENT PROCESSING: requesting run");
            return true;
        }

        Log.d(TAG, "EVENT PROCESSING: not enough time has elapsed to run");
        return false;
    }

    /**
     * Decides whether the trackers should be reloaded from the server. It returns true when no
     * refresh time is stored for this user or on a first full sync. Otherwise it returns true once
     * FREQ_USED_TRACKER_RELOAD_DAYS calendar days have passed. Example: a refresh at noon on the
     * 10th with 7 days stays skipped until noon on the 17th.
     */
    private boolean canRunFrequentlyUsedTrackerUpdate() {
        SharedPreferences sharedPreferences = appContext.getSharedPreferences("UpToDate", Context.MODE_PRIVATE);
        long lastLong = sharedPreferences.getLong(PREF_FREQUENTLY_USED_UPDATED
                + client.getDeviceInfo().getUtdId(), -1L);

        if (lastLong == -1)
            return true;

        if (syncStateAtStart == null)
            return true;

        int runtimeIntValue = client.getDeviceInfo().getRuntimeIntValue(DeviceInfo.ClientParameter.FREQ_USED_TRACKER_RELOAD_DAYS);
        Calendar currentCal = Calendar.getInstance();
        Calendar dateLastRun = Calendar.getInstance();
        dateLastRun.setTime(new Date(lastLong));
        // Adding to DAY_OF_YEAR lets Calendar roll the date over month and year boundaries.
        dateLastRun.add(Calendar.DAY_OF_YEAR, runtimeIntValue);
        if (currentCal.before(dateLastRun)) {
            Log.d(TAG, "EVENT PROECESSING: skipping frequently used too soon to run again");
            return false;
        } else {
            return true;
        }
    }

    /**
     * With the timestamp gone, canRunFrequentlyUsedTrackerUpdate returns true next time, so the
     * trackers are reloaded from the server.
     */
    private void clearFrequentlyUsedToForceReload() {
        SharedPreferences sharedPreferences = appContext.getSharedPreferences("UpToDate", Context.MODE_PRIVATE);
        SharedPreferences.Editor sPE = sharedPreferences.edit();
        sPE.remove(PREF_FREQUENTLY_USED_UPDATED
                + client.getDeviceInfo().getUtdId());
        sPE.commit();
    }

    /**
     * Removing the sync state makes the next run a first full sync: the interval check is
     * bypassed, history may be wiped, and every view is counted.
     */
    private void clearSyncState() {
        SharedPreferences sharedPreferences = appContext.getSharedPreferences("UpToDate", Context.MODE_PRIVATE);
        SharedPreferences.Editor sPE = sharedPreferences.edit();
        sPE.remove(getPrefSyncStateKey());
        sPE.commit();
    }

    /**
     * Sends the previous sync state, current search language and LabI flag, decodes the
     * PROFILE_INCREMENTAL asset and deserializes it. The new sync state is stored as soon as
     * parsing succeeds, before any event is applied. Any exception is logged and yields null. If
     * the failure happens before that store, the old sync state stays in place.
     */
    private DetailedEventStateHolder getEvents(String syncState) {
        Log.d(TAG, "EVENT PROCESSING: requesting events");
        try {
            HistoryEventsRequest req = new HistoryEventsRequest();
            req.setLanguageCode(getSearchLanguage());
            req.setSyncState(syncState);
            req.setSupportsLabI(client.isSupportsLabI());
            String decodedEvents = AssetTool.decodeString(client.getUtdRestClient().performRequestOnly(req)
                    .getAsset(AssetKey.PROFILE_INCREMENTAL), client.getDeviceInfo());
            GsonBuilder gsonBuilder = JsonTool.getGsonBuilder();
            // The event list is typed as AbstractEvent, so this adapter is needed for Gson to
            // build the concrete event subclasses.
            gsonBuilder.registerTypeAdapter(AbstractEvent.class, new AbstractEventAdapter());
            DetailedEventStateHolder deserializeObj = gsonBuilder.create().fromJson(decodedEvents, DetailedEventStateHolder.class);
            storeSyncStateForNextRun(deserializeObj.getSyncState());
            Log.d(TAG, "EVENT PROCESSING: returning events");
            return deserializeObj;
        } catch (Exception e) {
            Log.e(BookmarkAndHistoryEventProcessingJob.class.getSimpleName(),
                    "packground job processing failed:" + e.getMessage() + ", discarding result");
            return null;
        }

    }

    /**
     * Static, and reads the user id from the UtdClient singleton rather than the job's client, so
     * other classes can build the same key.
     */
    public static String getPrefSyncStateKey() {
        return PREF_SYNC_STATE + UtdClient.getInstance().getDeviceInfo().getUtdId();
    }

    private String getSearchLanguage() {
        return client.getContentService().getCurrentSearchLanguage().getCode();
    }

    private String getSyncStatePref() {
        SharedPreferences sharedPreferences = appContext.getSharedPreferences("UpToDate", Context.MODE_PRIVATE);
        return sharedPreferences.getString(getPrefSyncStateKey(), null);
    }

    /**
     * Decodes the PROFILE_FREQUENTLY_USED_TRACKER asset. On any failure it logs and returns null,
     * and that null is then passed to both trackers' reloadFromServerData.
     */
    private FrequentlyViewedTracker getTrackerFromServer(UtdClientAndroid client) {
        try {
            FrequentlyUsedTrackerRequest req = new FrequentlyUsedTrackerRequest();
            String decodedTracker = AssetTool.decodeString(client.getUtdRestClient().performRequestOnly(req)
                    .getAsset(AssetKey.PROFILE_FREQUENTLY_USED_TRACKER), client.getDeviceInfo());
            return JsonTool.getGsonBuilder().create().fromJson(decodedTracker, FrequentlyViewedTracker.class);
        } catch (Exception e) {
            Log.w("BookmarkAndHistory",
                    "packground job processing failed:" + e.getMessage() + ", discarding result");
            return null;
        }
    }

    /**
     * True if any stored bookmark or history item is not marked uploaded; bookmarks are checked
     * first and the scan stops at the first hit.
     */
    private boolean havePendingLegacyUploads() {
        List<LocalItemInfo> unUploadedBookmarks = client.getBookmarks();

        for (LocalItemInfo item : unUploadedBookmarks) {
            if (!item.uploaded()) {
                return true;
            }
        }

        List<LocalItemInfo> unUploadedHistory = client.getHistory();

        for (LocalItemInfo item : unUploadedHistory) {
            if (!item.uploaded()) {
                return true;
            }
        }

        return false;
    }

    /**
     * run skips the whole job while this returns true.
     */
    private boolean isScreenOff() {
        return !((PowerManager) appContext.getSystemService(Context.POWER_SERVICE)).isScreenOn();
    }

    /**
     * Builds a bookmark from the event metadata, marked uploaded and carrying the event id. The
     * display name replaces the title when present.
     */
    private void processBookmarkAddEvent(DetailedEventStateHolder updateObject, BookmarkAddEvent bookmarkAddEvent, List<LocalItemInfo> bookmarks) {
        ContentMetadata contentMetadata = bookmarkAddEvent.getContentMetadata();

        LocalItemInfo bookmarkTemp = new LocalItemInfo(contentMetadata.getContentId(), contentMetadata.getContentType(), contentMetadata.getContentSubType(), updateObject.getTitle(contentMetadata),
                contentMetadata.getContentVersion(), contentMetadata.getLanguageCode(), new Date(bookmarkAddEvent.getEventTimestamp()));
        bookmarkTemp.setUploaded(true);
        bookmarkTemp.setUniqueId(bookmarkAddEvent.getId());
        bookmarkTemp.setWhatsNewNarrativeInfos(updateObject.getWhatsNewNarrativeInfos(contentMetadata));

        String displayName = updateObject.getDisplayName(contentMetadata);
        if (displayName != null)
            bookmarkTemp.setTitle(displayName);

        Log.d(TAG, "PROCESSING EVENTS: adding bookmark");

        // Removing first replaces any equal existing entry instead of duplicating it; the appended
        // position is later fixed by sortByDateDescending.
        bookmarks.remove(bookmarkTemp);
        bookmarks.add(bookmarkTemp);
    }

    /**
     * Removes a matching bookmark only when the delete event is strictly newer than the stored
     * bookmark's date. Example: a bookmark dated 12:05 survives a delete event stamped 12:00.
     */
    private void processBookmarkDeleteEvent(DetailedEventStateHolder updateObject, BookmarkDeleteEvent bookmarkDeleteEvent, List<LocalItemInfo> bookmarks) {
        ContentMetadata contentMetadata = bookmarkDeleteEvent.getContentMetadata();

        LocalItemInfo bookmarkTemp = new LocalItemInfo(contentMetadata.getContentId(), contentMetadata.getContentType(), contentMetadata.getContentSubType(), updateObject.getTitle(contentMetadata),
                contentMetadata.getContentVersion(), contentMetadata.getLanguageCode(), new Date(bookmarkDeleteEvent.getEventTimestamp()));
        bookmarkTemp.setUploaded(true);
        bookmarkTemp.setUniqueId(bookmarkDeleteEvent.getId());

        if (bookmarks.contains(bookmarkTemp)) {
            LocalItemInfo itemInfo = bookmarks.get(bookmarks.indexOf(bookmarkTemp));
            if (bookmarkTemp.getDate().after(itemInfo.getDate())) {
                bookmarks.remove(bookmarkTemp);
            }
        }
    }

    /**
     * Puts the viewed item at the front of history, replacing any equal entry, and
     * preserveVersionsInfo is called with the existing history before that entry is removed. If
     * the item is also bookmarked, the bookmark is rebuilt with the new title and version, keeps
     * its old date, uploaded flag and unique id, and moves to the front. The returned item is
     * never null.
     */
    private LocalItemInfo processContentViewAddEvent(DetailedEventStateHolder updateObject, ContentViewAddEvent contentViewAddEvent, List<LocalItemInfo> currentHistory, List<LocalItemInfo> bookmarks) {
        ContentMetadata contentMetadata = contentViewAddEvent.getContentMetadata();

        String titleString = updateObject.getTitle(contentMetadata);
        if (titleString == null) {
            Log.d(TAG, "TITLE NULL: Title is null for content add event: " + contentMetadata.getContentId());

        }

        LocalItemInfo historyTemp = new LocalItemInfo(contentMetadata.getContentId(), contentMetadata.getContentType(), contentMetadata.getContentSubType(), titleString,
                contentMetadata.getContentVersion(), contentMetadata.getLanguageCode(), new Date(contentViewAddEvent.getEventTimestamp()));
        historyTemp.setWhatsNewNarrativeInfos(updateObject.getWhatsNewNarrativeInfos(contentMetadata));

        historyTemp.setUploaded(true);
        String displayName = updateObject.getDisplayName(contentMetadata);
        if (displayName != null) {
            historyTemp.setTitle(displayName);
        }

        // Called before the remove below, while the old history entry is still in the list.
        UtdClientAndroid.preserveVersionsInfo(currentHistory, historyTemp);

        currentHistory.remove(historyTemp);
        currentHistory.add(0, historyTemp);
        int indexOfBookmark = bookmarks.indexOf(historyTemp);

        if (indexOfBookmark >= 0) {
            LocalItemInfo bookmarkTemp = new LocalItemInfo(contentMetadata.getContentId(), contentMetadata.getContentType(), contentMetadata.getContentSubType(), historyTemp.getTitle(),
                    contentMetadata.getContentVersion(), contentMetadata.getLanguageCode(), new Date(contentViewAddEvent.getEventTimestamp()));
            LocalItemInfo oldBookmark = bookmarks.get(indexOfBookmark);
            bookmarks.remove(oldBookmark);
            // The bookmark keeps its own date rather than the view time, so viewing an item does
            // not change its place once bookmarks are sorted by date.
            bookmarkTemp.setDate(oldBookmark.getDate());
            bookmarkTemp.setUploaded(oldBookmark.uploaded());
            bookmarkTemp.setUniqueId(oldBookmark.getUniqueId());
            bookmarks.add(0, bookmarkTemp);
        }

        return historyTemp;
    }

    /**
     * Keeps only history items dated strictly after the event; for every other item it clears its
     * usage count in both trackers. Survivors are collected in a temporary list and copied back,
     * so nothing is removed from the list during iteration. Ends by forcing a tracker reload.
     */
    private void processContentViewDeleteAllEvent(ContentViewDeleteAllEvent contentViewDeleteAllEvent, List<LocalItemInfo> movedHistory) {

        List<LocalItemInfo> tempHistory = new ArrayList<LocalItemInfo>();

        for (LocalItemInfo historItemFromMovedHistory : movedHistory) {

            if (historItemFromMovedHistory.getDate().after(new Date(contentViewDeleteAllEvent.getEventTimestamp()))) {
                tempHistory.add(historItemFromMovedHistory);
            } else {
                trackerCalculators.clearUsageCount(historItemFromMovedHistory.getId(), historItemFromMovedHistory.getLanguageCode());
                trackerTopics.clearUsageCount(historItemFromMovedHistory.getId(), historItemFromMovedHistory.getLanguageCode());

            }

        }
        movedHistory.clear();
        movedHistory.addAll(tempHistory);

        clearFrequentlyUsedToForceReload();
    }

    /**
     * Removes the first history entry equal to one built from the event metadata.
     */
    private void processContentViewDeleteEvent(DetailedEventStateHolder updateObject, ContentViewDeleteEvent contentViewDeleteEvent, List<LocalItemInfo> currentHistory) {
        ContentMetadata contentMetadata = contentViewDeleteEvent.getContentMetadata();

        LocalItemInfo historyTemp = new LocalItemInfo(contentMetadata.getContentId(), contentMetadata.getContentType(), contentMetadata.getContentSubType(), updateObject.getTitle(contentMetadata),
                contentMetadata.getContentVersion(), contentMetadata.getLanguageCode(), new Date(contentViewDeleteEvent.getEventTimestamp()));

        Log.d(TAG, "PROCESSING EVENTS: remove history item");

        currentHistory.remove(historyTemp);
    }

    /**
     * Clears the saved sync state so the next run is a full sync, and forces a tracker reload.
     */
    private void processContentViewTrimEvent(ContentViewTrimEvent contentViewTrimEvent) {
        clearSyncState();

        clearFrequentlyUsedToForceReload();
    }

    /**
     * Skips the refresh while local items still await upload or before the reload interval has
     * passed. Otherwise it feeds the server tracker into both trackers and records the refresh
     * time.
     */
    private void replaceTrackerBasedOnTimeElapsed() {
        if (havePendingLegacyUploads()) {
            Log.d(TAG, "EVENT PROECESSING: skipping frequently used due to pending events");
            return;
        }

        if (!canRunFrequentlyUsedTrackerUpdate()) {
            Log.d(TAG, "EVENT PROCESSING: skipping frequently used due to date retriction");
            return;
        }

        Log.d(TAG, "EVENT PROCESSING: updating trackers from server");
        FrequentlyViewedTracker serverTracker = getTrackerFromServer(client);
        trackerTopics.reloadFromServerData(serverTracker);
        trackerCalculators.reloadFromServerData(serverTracker);
        saveLastTimeFrequentlyUsedWasUpdated();
    }

    private void saveLastTimeFrequentlyUsedWasUpdated() {
        SharedPreferences sharedPreferences = appContext.getSharedPreferences("UpToDate", Context.MODE_PRIVATE);
        SharedPreferences.Editor sPE = sharedPreferences.edit();
        sPE.putLong(PREF_FREQUENTLY_USED_UPDATED
                + client.getDeviceInfo().getUtdId(), System.currentTimeMillis());
        sPE.commit();
    }

    /**
     * Newest first; Collections.sort is stable, so items with equal dates keep their relative
     * order.
     */
    private static void sortByDateDescending(List<LocalItemInfo> items) {
        Collections.sort(items, new Comparator<LocalItemInfo>() {
            @Override
            public int compare(LocalItemInfo lhs, LocalItemInfo rhs) {
                return rhs.getDate().compareTo(lhs.getDate());
            }

        });
    }

    private void storeSyncStateForNextRun(String syncState) {
        SharedPreferences sharedPreferences = appContext.getSharedPreferences("UpToDate", Context.MODE_PRIVATE);
        SharedPreferences.Editor sPE = sharedPreferences.edit();
        sPE.putString(getPrefSyncStateKey(), syncState);
        sPE.commit();
    }

    /**
     * Drops items from the end until at most 100 remain; after a descending sort, the oldest are
     * the ones dropped.
     */
    private static void trimToSize(List<LocalItemInfo> items) {
        while (items.size() > 100) {
            items.remove(items.size() - 1);
        }
    }

    /**
     * Counts one more use of the item under trackerTopics' key, and that key is used for both
     * maps. Example: three views of the same id and language leave the value at 3.
     */
    private void updateFrequentlyUsedMap(
            HashMap<String, Integer> tempMapForFrequentlyUsed, LocalItemInfo item) throws JSONException {

        String keyString = trackerTopics.getKey(item.getId(), item.getLanguageCode());
        if (tempMapForFrequentlyUsed.containsKey(keyString)) {
            tempMapForFrequentlyUsed.put(keyString, tempMapForFrequentlyUsed.get(keyString) + 1);
        } else {
            tempMapForFrequentlyUsed.put(keyString, 1);
        }

    }

    /**
     * Applies each event to the loaded history and bookmark lists in its own try block, so a
     * failing event is logged and skipped. Usage counts are gathered in temporary maps and applied
     * to the trackers only after the loop. Saving, the broadcast and the analytics reports happen
     * only when the server sent at least one event, so an empty list leaves storage untouched.
     */
    private void updateHistoryAndBookmarksWithIncrementalData(DetailedEventStateHolder updateObject) throws JSONException {
        Log.d(TAG, "EVENT PROCESSING: happy as a clam");

        List<AbstractEvent> eventsFromServer = updateObject.getEvents();
        List<LocalItemInfo> movedHistory = client.getHistory();
        List<LocalItemInfo> movedBookmark = client.getBookmarks();

        HashMap<String, Integer> tempMapForTopics = new HashMap<String, Integer>();
        HashMap<String, Integer> tempMapForCalculators = new HashMap<String, Integer>();
        boolean addedItem = false;
        boolean addedBookmarkItem = false;

        // Stringified so it can be compared with each event's device id.
        String deviceId = String.valueOf(client.getDeviceInfo().getDeviceId());

        for (AbstractEvent event : eventsFromServer) {

            try {
                Log.d(TAG, "EVENT PROCESSING: " + event);

                if (event instanceof ContentViewAddEvent) {
                    LocalItemInfo localItemInfo = processContentViewAddEvent(updateObject, (ContentViewAddEvent) event, movedHistory, movedBookmark);
                    addedItem = true;
                    if (localItemInfo != null) {
                        String eventDevice = event.getDeviceId();
                        // views recorded by this device are only counted on a first full sync
                        if (syncStateAtStart == null) {
                            updateFrequentlyUsedMap(tempMapForTopics, localItemInfo);
                            if (localItemInfo.isCalculator())
                                updateFrequentlyUsedMap(tempMapForCalculators, localItemInfo);
                        } else if (eventDevice == null || !eventDevice.equals(deviceId)) {
                            updateFrequentlyUsedMap(tempMapForTopics, localItemInfo);
                            if (localItemInfo.isCalculator())
                                updateFrequentlyUsedMap(tempMapForCalculators, localItemInfo);
                        }
                    }
                } else if (event instanceof BookmarkAddEvent) {
                    processBookmarkAddEvent(updateObject, (BookmarkAddEvent) event, movedBookmark);
                    addedBookmarkItem = true;
                } else if (event instanceof BookmarkDeleteEvent) {
                    processBookmarkDeleteEvent(updateObject, (BookmarkDeleteEvent) event, movedBookmark);
                    addedBookmarkItem = true;
                } else if (event instanceof ContentViewDeleteEvent) {
                    processContentViewDeleteEvent(updateObject, (ContentViewDeleteEvent) event, movedHistory);
                    addedItem = true;
                } else if (event instanceof ContentViewDeleteAllEvent) {
                    // Delete-all sets neither flag, so it alone triggers no analytics report.
                    processContentViewDeleteAllEvent((ContentViewDeleteAllEvent) event, movedHistory);
                } else if (event instanceof ContentViewTrimEvent) {
                    // On a first full sync, trim events are ignored; otherwise they reset the sync
                    // state for the next run.
                    if (syncStateAtStart != null) {
                        processContentViewTrimEvent((ContentViewTrimEvent) event);
                    }
                }
            } catch (Throwable throwable) {
                Log.e(TAG, "updateHistoryAndBookmarksWithIncrementalData caught throwable : " , throwable);
            }
        }

        if (eventsFromServer.size() > 0) {
            trackerTopics.applyMap(tempMapForTopics);
            trackerCalculators.applyMap(tempMapForCalculators);

            sortByDateDescending(movedHistory);
            // Trimming after the descending sort keeps the 100 newest history items; bookmarks are
            // not trimmed.
            trimToSize(movedHistory);
            client.saveHistory(movedHistory);

            sortByDateDescending(movedBookmark);
            client.saveBookmarks(movedBookmark);
            appContext.sendBroadcast(new Intent(BROADCAST_EVENT_DATA_RECEIVED));

            if (addedItem) {
                FirebaseAnalyticEvents.reportGenericEvent("SYNC_PERSONALIZATION", "HISTORY", "");
            }

            if (addedBookmarkItem) {
                FirebaseAnalyticEvents.reportGenericEvent("SYNC_PERSONALIZATION", "BOOKMARKS", "");
            }
        }

    }

    /**
     * Does nothing without an event service. For each list whose feature is enabled, it marks
     * every not-yet-uploaded item uploaded and records it. Bookmarks go through
     * recordBookmarkAddToEventService. History items become events flagged for profile upgrade
     * only. Each list is saved after its loop.
     */
    private void uploadAnyLegacyEvents() {
        EventService eventService = client.getEventService();

        if (eventService == null)
            return;

        if (client.getDeviceInfo().isHasFeature(LocalAppFeature.FeatureCodeType.MY_UPTODATE_BOOKMARK)) {
            List<LocalItemInfo> bookmarks = client.getBookmarks();

            for (LocalItemInfo item : bookmarks) {
                if (!item.uploaded()) {
                    item.setUploaded(true);
                    eventService.recordBookmarkAddToEventService(item);
                }
            }

            client.saveBookmarks(bookmarks);
        }

        if (client.getDeviceInfo().isHasFeature(LocalAppFeature.FeatureCodeType.MY_UPTODATE_HISTORY)) {
            List<LocalItemInfo> history = client.getHistory();

            for (LocalItemInfo item : history) {
                if (!item.uploaded()) {
                    item.setUploaded(true);
                    Event evt = eventService.newEvent(item);
                    evt.setForProfileUpgradeOnly(true);

                    // The event carries the item's original view date rather than the current
                    // time.
                    evt.setDate(item.getDate());
                    EventUtil.Companion.logEvent(evt);
                }
            }

            client.saveHistory(history);
        }
    }

    /**
     * Order matters: the gates come first, then the sync state is read and the trackers are
     * created for the helpers. Legacy uploads run before the fetch, so items they mark uploaded no
     * longer count as pending. The fetch follows, then the optional wipe, the event merge and
     * finally the tracker refresh step. Any exception is logged, and also reported to the event
     * service when one exists.
     */
    @Override
    public void run() {
        Log.d(TAG, "EVENT PROCESSING: ------------------- STARTING UPDATE RUN");
        try {
            if (isScreenOff()) {
                Log.d(TAG, "EVENT PROCESSING: screen is off skipping run");
                return;
            }

            long startTime = System.currentTimeMillis();

            if (!canRunBasedOnPermissionsAndTime()) {
                return;
            }

            // Read after the gates and before anything else, because the helpers below branch on
            // it.
            syncStateAtStart = getSyncStatePref();

            trackerTopics = new FrequentlyUsedTracker(appContext, "topics", String.valueOf(client.getDeviceInfo().getUtdId()));
            trackerCalculators = new FrequentlyUsedTracker(appContext, "calculators", String.valueOf(client.getDeviceInfo().getUtdId()));

            uploadAnyLegacyEvents();

            DetailedEventStateHolder updateObject = getEvents(syncStateAtStart);
            if (updateObject == null) {
                Log.d(TAG, "EVENT PROCESSING: events object is null");
                return;
            }

            // Only history is emptied and the trackers reset; bookmarks are not cleared here, and
            // nothing is wiped while any local item is still unuploaded.
            if (!havePendingLegacyUploads() && (syncStateAtStart == null || updateObject.isCompleteDataSet())) {
                Log.d(TAG, "EVENT PROCESSING: clear history, reset tracker");
                client.saveHistory(new ArrayList<LocalItemInfo>());
                trackerCalculators.reset();
                trackerTopics.reset();
            }

            updateHistoryAndBookmarksWithIncrementalData(updateObject);

            // On a first full sync the trackers were just rebuilt from every event, so only the
            // refresh time is recorded instead of fetching the server tracker.
            if (syncStateAtStart == null) {
                saveLastTimeFrequentlyUsedWasUpdated();
            } else {
                replaceTrackerBasedOnTimeElapsed();
            }


        } catch (Exception e) {
            if (client != null) {
                EventService eventService = client.getEventService();
                if (eventService != null)
                    eventService.logErrorEvent(BookmarkAndHistoryEventProcessingJob.class.getSimpleName(), "Processing Background Events", 0L, e);
            }

            Log.d(TAG, "Exception running background job:" + e.getMessage());
        }
    }
}
