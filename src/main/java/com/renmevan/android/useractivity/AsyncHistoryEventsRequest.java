/*
 * Fetches the user's history events as a background task and turns the response into a
 * DetailedEventStateHolder. exec builds a HistoryEventsRequest from the language code and sync
 * state given at construction and sends it through the client's REST client. It then decodes the
 * PROFILE_INCREMENTAL asset with the device info and parses the JSON with Gson. Any failure is
 * logged and rethrown unchecked, and onError reports a generic error event to the base task.
 */
package com.renmevan.android.useractivity;

import android.app.Activity;
import android.util.Log;

import com.google.gson.GsonBuilder;
import com.renmevan.android.R;
import com.renmevan.android.async.AsyncMessageTask2;
import com.renmevan.android.async.AsyncMessageTaskEvent;
import com.renmevan.android.async.AsyncStateEnum;
import com.renmevan.android.client.HistoryEventsRequest;
import com.renmevan.app.client.tools.AssetTool;
import com.renmevan.microservice.profile.model.event.AbstractEvent;
import com.renmevan.tools.JsonTool;
import com.renmevan.web.api.AssetKey;
import com.renmevan.web.api.profile.AbstractEventAdapter;
import com.renmevan.web.api.profile.DetailedEventStateHolder;

public class AsyncHistoryEventsRequest extends AsyncMessageTask2<Void, DetailedEventStateHolder> {
    private final Activity act;
    private final String langCode;
    private final String syncState;

    @Override
    protected DetailedEventStateHolder exec(Void... params) {
        HistoryEventsRequest historyEventsRequest = new HistoryEventsRequest();
        historyEventsRequest.setLanguageCode(this.langCode);
        historyEventsRequest.setSyncState(this.syncState);
        try {
            // The asset is encoded, so it must be decoded with the client's device info before it
            // can be read as JSON.
            String decodeString = AssetTool.decodeString(this.utdClient.getUtdRestClient().performRequestOnly(historyEventsRequest)
                    .getAsset(AssetKey.PROFILE_INCREMENTAL), this.utdClient.getDeviceInfo());
            GsonBuilder gsonBuilder = JsonTool.getGsonBuilder();
            // AbstractEvent is abstract, so Gson needs this adapter to pick a concrete event type
            // for each entry in the holder.
            gsonBuilder.registerTypeAdapter(AbstractEvent.class, new AbstractEventAdapter());
            DetailedEventStateHolder detailedEventStateHolder = gsonBuilder.create().fromJson(decodeString, DetailedEventStateHolder.class);
            System.out.println(detailedEventStateHolder.toString());
            return detailedEventStateHolder;
        } catch (Exception e) {
            // Only the exception's message is logged, despite the wording; the full exception
            // travels on inside the RuntimeException.
            Log.w("AsyncHistoryEvents", "caught exception of type " + e.getMessage() + ", passing it on");
            throw new RuntimeException(e);
        }
    }

    @Override
    protected void onSuccess(DetailedEventStateHolder detailedEventStateHolder) {
        super.onSuccess(detailedEventStateHolder);
    }

    /**
     * Argument order is syncState before langCode, unlike the field order, so callers must not
     * swap the two strings.
     */
    public AsyncHistoryEventsRequest(Activity activity, String syncState, String langCode) {
        super(activity, R.string.initializing);
        this.act = activity;
        this.syncState = syncState;
        this.langCode = langCode;
    }

    @Override
    protected void onError(Throwable throwable) {
        // The incoming throwable is dropped; the base class gets an ERROR-state event built from
        // the context instead.
        super.onError(new AsyncMessageTaskEvent(this.context, AsyncStateEnum.ERROR));
    }
}
