/*
 * Switches search content to another language by running a sync for the given asset key. exec
 * first stops background jobs and pauses any stored sync that is still running. It then syncs with
 * large downloads over WWAN allowed and progress routed through SyncProgressListener. Both
 * outcomes carry the key and language: onSuccess builds a SelectLanguageLoadEvent, and onError
 * builds a SelectLanguageFailureEvent in the ERROR state.
 */
package com.renmevan.android.settings;

import android.app.Activity;

import com.renmevan.android.R;
import com.renmevan.android.async.AsyncMessageTask2;
import com.renmevan.android.async.AsyncStateEnum;
import com.renmevan.android.home.SyncProgressListener;
import com.renmevan.app.client.SyncContext;
import com.renmevan.web.api.AssetKey;
import com.renmevan.web.api.LocalAppLanguage;

public class AsyncTaskLoadSearchLanguage extends AsyncMessageTask2<Void, SelectLanguageLoadEvent> {

    private final AssetKey key;
    private final LocalAppLanguage language;
    private Activity activity;

    @Override
    protected SelectLanguageLoadEvent exec(Void... arg0) {
        utdClient.interruptBackgroundJobs();

        // Pause and store any sync that is still running
        SyncContext sc = SyncContext.deserializeFromSettings();
        // The paused state is written back to settings, so the stored sync is marked paused rather
        // than running.
        if (sc != null && sc.isRunning()) {
            sc.setState(SyncContext.State.PAUSED);
            sc.serializeIntoSettings();
        }

        SyncProgressListener listener = new SyncProgressListener(activity, getMessageProcessor());
        SyncContext context = new SyncContext(key, listener);
        context.setAllowLargeDownloadOverWWAN(true);
        utdClient.doSync(context);
        return null;
    }

    @Override
    protected void onPostExecute(SelectLanguageLoadEvent selectLanguageLoadEvent) {
        super.onPostExecute(selectLanguageLoadEvent);
    }

    @Override
    protected void onSuccess(SelectLanguageLoadEvent result) {
        // exec returns null, so the incoming result is always replaced by an event built from this
        // task's fields.
        result = new SelectLanguageLoadEvent();
        result.key = key;
        result.language = language;
        super.onSuccess(result);
    }

    public AsyncTaskLoadSearchLanguage(Activity context, AssetKey key, LocalAppLanguage language) {
        super(context, R.string.loading);
        this.activity = context;
        this.key = key;
        this.language = language;
    }

    @Override
    protected void onError(Throwable t) {
        // The raw throwable is wrapped so error handlers also learn which key and language failed.
        SelectLanguageFailureEvent e = new SelectLanguageFailureEvent(this.activity, AsyncStateEnum.ERROR);
        e.setError(t);
        e.key = key;
        e.language = language;
        super.onError(e);
    }
}
