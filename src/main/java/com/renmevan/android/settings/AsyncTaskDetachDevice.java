/*
 * Removes one device from the account. exec sends a DetachDeviceDeleteRequest for the given login
 * and device id. onSuccess then reports a SuccessDetatchEvent carrying that id, so listeners can
 * tell which device was removed.
 */
package com.renmevan.android.settings;

import android.content.Context;

import com.renmevan.android.R;
import com.renmevan.android.async.AsyncMessageTask2;
import com.renmevan.web.api.license.LoginInfo;
import com.renmevan.web.api.user.DetachDeviceDeleteRequest;

public class AsyncTaskDetachDevice extends AsyncMessageTask2<Void, AsyncTaskDetachDevice.SuccessDetatchEvent> {
    private int deviceId;
    private LoginInfo loginInfo;

    @Override
    protected SuccessDetatchEvent exec(Void... arg0) {
        DetachDeviceDeleteRequest request = new DetachDeviceDeleteRequest(loginInfo, deviceId);
        utdClient.getUtdRestClient().performRequest(request);
        // The returned value is unused, because onSuccess builds the event from the task's own
        // deviceId.
        return null;
    }

    public class SuccessDetatchEvent {

        public int getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(int deviceId) {
            this.deviceId = deviceId;
        }

        /**
         * This field shadows the task's deviceId, and the accessors above read and write only this
         * copy.
         */
        private int deviceId;

    }


    @Override
    protected void onSuccess(SuccessDetatchEvent result) {
        SuccessDetatchEvent successDetatchEvent = new SuccessDetatchEvent();
        successDetatchEvent.setDeviceId(deviceId);
        super.onSuccess(successDetatchEvent);
    }

    public AsyncTaskDetachDevice(Context context, LoginInfo loginInfo, int deviceId) {
        super(context, R.string.removing_device);
        this.deviceId = deviceId;
        this.loginInfo = loginInfo;
    }

    @Override
    protected void onError(Throwable t) {
        super.onError(t);
    }
}
