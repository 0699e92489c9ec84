/*
 * Performs a TopicSupplementalInfoListGetRequest and decodes the first TOPIC_SUPPLEMENTAL_INFO
 * asset in the response into a TocInfo. The result is wrapped in a
 * TopicSupplementalResultSuccessEvent. Unlike the QAP content task, it shows the loading message
 * while it runs. If no asset of that type is present, or decoding gives null, exec returns null
 * instead of an event. onError puts a UtdRuntimeException into a
 * TopicSupplementalResultFailureEvent with the ERROR state and passes any other error straight to
 * the base class.
 */
package com.renmevan.android.search;

import android.content.Context;

import com.renmevan.android.R;
import com.renmevan.android.async.AsyncMessageTask2;
import com.renmevan.android.async.AsyncMessageTaskEvent;
import com.renmevan.android.async.AsyncStateEnum;
import com.renmevan.app.client.tools.AssetTool;
import com.renmevan.web.api.Asset;
import com.renmevan.web.api.AssetType;
import com.renmevan.web.api.DeviceInfo;
import com.renmevan.web.api.content.TocInfo;
import com.renmevan.web.api.content.TopicSupplementalInfoListGetRequest;
import com.renmevan.web.exceptions.UtdRuntimeException;

/**
 * Fetches the topic supplemental info content
 */
public class AsyncTaskGetQAPResult extends AsyncMessageTask2<TopicSupplementalInfoListGetRequest, TopicSupplementalResultSuccessEvent> {

    /**
     * Creates an AsyncTask to fetch the supplemental info content
     *
     * @param context the context where the task was initiated
     */
    public AsyncTaskGetQAPResult(Context context) {
        // Passes the loading string so a progress message is shown, where the QAP content task
        // hides its progress instead.
        super(context, R.string.loading);
    }

    @Override
    protected TopicSupplementalResultSuccessEvent exec(TopicSupplementalInfoListGetRequest... topicSupplementalInfoListGetRequests) {
        TocInfo tocInfo = null;
        // Only the first request is performed; an empty varargs array makes this index throw.
        TopicSupplementalInfoListGetRequest request = topicSupplementalInfoListGetRequests[0];
        for (Asset asset : utdClient.getUtdRestClient().performRequest(request).getAssetList()) {
            if (asset.getAssetKey().getAssetType().equals(AssetType.TOPIC_SUPPLEMENTAL_INFO)) {
                //we found the supplemental info content
                DeviceInfo deviceInfo = utdClient.getDeviceInfo();
                tocInfo = AssetTool.decodeObject(asset, deviceInfo, TocInfo.class);
                // Decoding stops after the first matching asset; the device info goes to AssetTool
                // along with the asset.
                break;
            }
        }
        // Null here means the response had no supplemental info asset, or the decoder returned
        // nothing.
        if (tocInfo != null) {
            TopicSupplementalResultSuccessEvent successEvent = new TopicSupplementalResultSuccessEvent();
            successEvent.tocInfo = tocInfo;
            return successEvent;
        }
        else {
            return null;
        }
    }

    @Override
    protected void onSuccess(TopicSupplementalResultSuccessEvent supplementalResultSuccessEvent) {
        super.onSuccess(supplementalResultSuccessEvent);
    }

    protected void onError(Throwable e) {

        // A UtdRuntimeException is attached to a TopicSupplementalResultFailureEvent, so listeners
        // can tell this failure from others; any other throwable reaches the base onError as is.
        if (e instanceof UtdRuntimeException) {
            //handle connection error
            AsyncMessageTaskEvent asyncMessageTaskEvent;
            asyncMessageTaskEvent = new TopicSupplementalResultFailureEvent(context, AsyncStateEnum.ERROR);
            asyncMessageTaskEvent.setError(e);
            super.onError(asyncMessageTaskEvent);
        }
        else {
            super.onError(e);
        }
    }}
