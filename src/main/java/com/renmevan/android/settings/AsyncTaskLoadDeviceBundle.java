/*
 * Fetches the account's device bundle in the background and passes it to listeners wrapped in a
 * SuccessLoadEvent.
 */
package com.renmevan.android.settings;

import android.content.Context;

import com.renmevan.android.R;
import com.renmevan.android.async.AsyncMessageTask2;
import com.renmevan.app.client.tools.AssetTool;
import com.renmevan.web.api.AssetKey;
import com.renmevan.web.api.AssetType;
import com.renmevan.web.api.license.LoginInfo;
import com.renmevan.web.api.user.DeviceBundle;
import com.renmevan.web.api.user.DeviceBundleGetRequest;

public class AsyncTaskLoadDeviceBundle extends AsyncMessageTask2<Void, AsyncTaskLoadDeviceBundle.SuccessLoadEvent> {
    private LoginInfo loginInfo;

    @Override
    protected SuccessLoadEvent exec(Void... arg0) {
        DeviceBundleGetRequest request = new DeviceBundleGetRequest(loginInfo);
        // The response holds assets, and the one keyed AUTHENTICATION/"deviceBundle" is decoded
        // into a DeviceBundle using the current device info. The event is built here in exec, so
        // onSuccess only forwards it.
        DeviceBundle db = AssetTool.decodeObject(
                utdClient.getUtdRestClient().performRequest(request).getAsset(new AssetKey(AssetType.AUTHENTICATION, "deviceBundle")),
                utdClient.getDeviceInfo(), DeviceBundle.class);
        SuccessLoadEvent event = new SuccessLoadEvent();
        event.setDeviceBundle(db);
        return event;
    }

    /**
     * This is a non-static inner class, so each event is tied to the task that created it. It
     * carries only the decoded bundle.
     */
    public class SuccessLoadEvent {
        private com.renmevan.web.api.user.DeviceBundle deviceBundle;

        public com.renmevan.web.api.user.DeviceBundle getDeviceBundle() {
            return deviceBundle;
        }

        public void setDeviceBundle(com.renmevan.web.api.user.DeviceBundle deviceBundle) {
            this.deviceBundle = deviceBundle;
        }
    }

    @Override
    protected void onSuccess(SuccessLoadEvent result) {
        super.onSuccess(result);
    }

    public AsyncTaskLoadDeviceBundle(Context context, LoginInfo loginInfo) {
        super(context, R.string.loading);
        this.loginInfo = loginInfo;
    }

    @Override
    protected void onError(Throwable t) {
        super.onError(t);
    }
}
