/*
 * Performs a SupplementalQapGetRequest and turns the first asset of type TOPIC_SUPPLEMENTAL_INFO
 * into QAPContent, which it wraps in a QAPSearchResultSuccessEvent. When no such asset exists, or
 * decoding yields null, exec returns null, so onSuccess receives null rather than an event.
 * onError turns a UtdRuntimeException into a QAPSearchResultFailureEvent in the ERROR state. Every
 * other throwable is passed to the base handler unchanged.
 */
package com.renmevan.android.search;

import android.content.Context;

import com.renmevan.android.async.AsyncMessageTask2;
import com.renmevan.android.async.AsyncMessageTaskEvent;
import com.renmevan.android.async.AsyncStateEnum;
import com.renmevan.app.client.tools.AssetTool;
import com.renmevan.web.api.Asset;
import com.renmevan.web.api.AssetType;
import com.renmevan.web.api.DeviceInfo;
import com.renmevan.web.api.content.QAPContent;
import com.renmevan.web.api.content.SupplementalQapGetRequest;
import com.renmevan.web.exceptions.UtdRuntimeException;

/**
 * Fetches the QAP content
 */
public class AsyncTaskGetQAPContent extends AsyncMessageTask2<SupplementalQapGetRequest, QAPSearchResultSuccessEvent> {

    /**
     * Creates an AsyncTask to fetch the QAP content
     *
     * @param context the context where the task was initiated
     */
    public AsyncTaskGetQAPContent(Context context) {
        super(context);
        // Uses the single-argument base constructor, so no message resource is given and progress
        // display is turned off.
        setHideProgress(true);
    }

    @Override
    protected QAPSearchResultSuccessEvent exec(SupplementalQapGetRequest... supplementalQapGetRequests) {
        QAPContent qapContent = null;
        // Only the first request is performed, so the caller must pass at least one; with none the
        // array access throws.
        SupplementalQapGetRequest request = supplementalQapGetRequests[0];
        for (Asset asset : utdClient.getUtdRestClient().performRequest(request).getAssetList()) {
            if (asset.getAssetKey().getAssetType().equals(AssetType.TOPIC_SUPPLEMENTAL_INFO)) {
                //we found the supplemental QAP content
                DeviceInfo deviceInfo = utdClient.getDeviceInfo();
                qapContent = AssetTool.decodeObject(asset, deviceInfo, QAPContent.class);
                // The loop stops at the first matching asset, so any later supplemental assets in
                // the list are never decoded.
                break;
            }
        }
        // qapContent stays null when the asset list has no matching type.
        if (qapContent != null) {
            QAPSearchResultSuccessEvent successEvent = new QAPSearchResultSuccessEvent();
            successEvent.qapContent = qapContent;
            return successEvent;
        }
        else {
            return null;
        }
    }

    @Override
    protected void onSuccess(QAPSearchResultSuccessEvent qapSearchResultSuccessEvent) {
        super.onSuccess(qapSearchResultSuccessEvent);
    }

    protected void onError(Throwable e) {

        // A UtdRuntimeException is attached to a typed failure event with the ERROR state, so
        // listeners get a QAP-specific failure rather than a bare throwable.
        if (e instanceof UtdRuntimeException) {
            //handle connection error
            AsyncMessageTaskEvent asyncMessageTaskEvent;
            asyncMessageTaskEvent = new QAPSearchResultFailureEvent(context, AsyncStateEnum.ERROR);
            asyncMessageTaskEvent.setError(e);
            super.onError(asyncMessageTaskEvent);
        }
        else {
            super.onError(e);
        }
    }}
