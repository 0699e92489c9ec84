/*
 * Performs the same content reset as AsyncTaskResetContent, with identical steps in identical
 * order. exec stamps the start time, interrupts background jobs and syncs the SMALL_UNIDEX
 * database, showing progress through SyncProgressListener. onSuccess then clears the sync-state
 * and frequently-used preference keys, removes all language packs, resets the download-disclaimer
 * flag, empties the asset memory cache and deletes the stored sync context. Finally it logs and
 * reports the elapsed time.
 */
package com.renmevan.android.settings;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.renmevan.android.R;
import com.renmevan.android.async.AsyncMessageTask2;
import com.renmevan.android.client.BookmarkAndHistoryEventProcessingJob;
import com.renmevan.android.home.SyncProgressListener;
import com.renmevan.android.tools.FirebaseAnalyticEvents;
import com.renmevan.android.util.EventUtil;
import com.renmevan.app.client.SyncContext;
import com.renmevan.vo.event.Event;
import com.renmevan.vo.logging.EventField;
import com.renmevan.vo.logging.EventType;
import com.renmevan.web.api.ContentDatabaseType;

public class AsyncTaskResetContent2 extends AsyncMessageTask2<Void,Void> {
    private final Activity act;
    private long resetStartTime;

    public AsyncTaskResetContent2(Activity context) {
        super(context, R.string.resetting_content);
        this.act = context;
    }

    @Override
    protected Void exec(Void... arg0) {
        // Kept in a field because onSuccess, which runs after exec, needs it for the elapsed time.
        resetStartTime = System.currentTimeMillis();
        // Interrupt any background processing before syncing.
        utdClient.interruptBackgroundJobs();

        SyncProgressListener listener = new SyncProgressListener(act, getMessageProcessor());
        SyncContext context = new SyncContext(ContentDatabaseType.SMALL_UNIDEX, listener);
        utdClient.doSync(context);

        return null;
    }

    @Override
    protected void onSuccess(Void result) {
        // Clear stored sync state and frequently used timestamp
        SharedPreferences sp = act.getSharedPreferences("UpToDate", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.remove(BookmarkAndHistoryEventProcessingJob.getPrefSyncStateKey());
        edit.remove("last_updated_frequently_used");
        // commit rather than apply finishes the removals before the code continues.
        edit.commit();

        utdClient.getUnidexService().removeAllUnidexLanguagePacks();
        utdClient.setHasViewedDownloadDisclaimer(false);
        utdClient.getContentService().clearAssetMemoryCache();

        SyncContext.clearSerializedFromSettings();
        // Covers exec's sync through the cleanup above; for example, a start of 10,000 ms and now
        // 12,250 ms yields 2,250.
        long elapsedTime = System.currentTimeMillis() - resetStartTime;

        // Save fact that content reset
        Event e = utdClient.getEventService().newEvent(EventType.LOCAL_APP_INFO);
        e.addEventField(EventField.FLEX_FLD2, "Reset Content");
        e.addEventField(EventField.ELAPSED_TIME, (int)elapsedTime);
        EventUtil.Companion.logEvent(e);

        FirebaseAnalyticEvents.reportGenericEvent("CONTENT_RESET", "ELAPSED TIME", String.valueOf(elapsedTime));

        // Called last so success listeners run after every cleanup step.
        super.onSuccess(result);
    }

    @Override
    protected void onError(Throwable t) {
        super.onError(t);
    }

}
