package com.renmevan.web.api.user;

import com.renmevan.web.api.UtdRestRequest;
import com.renmevan.web.api.license.LoginInfo;

/**
 * The request to detach a Device from a user account based on the provided device Id.
 * 
 * If loginInfo is provided an unauthenticated POST call is made, otherwise a DELETE.
 */
public class DetachDeviceDeleteRequest extends UtdRestRequest {
    
    private static String SERVICE_URL_BASE = "/services/local/user/device";
    
    private LoginInfo loginInfo;
    
    private int deviceId;
    
    /**
     * With loginInfo the call is an unauthenticated POST to /{deviceId}/detach/unauthenticated.
     * Without it, the call is a DELETE to /{deviceId}.
     */
    public DetachDeviceDeleteRequest(LoginInfo loginInfo, int deviceId) {
        super(loginInfo == null ? RequestType.DELETE : RequestType.POST, true, true);
        this.loginInfo = loginInfo;
        this.deviceId = deviceId;
    }
    
    public LoginInfo getLoginInfo() {
        return loginInfo;
    }

    @Override
    public String getResourceUrl() {
        StringBuilder sb = new StringBuilder(SERVICE_URL_BASE);
        
        sb.append("/");
        // For example, deviceId 42 gives /services/local/user/device/42.
        sb.append(Integer.toString(deviceId));
        
        if (loginInfo != null) {
            // unauthenticated call
            sb.append("/detach/unauthenticated");
        }
        
        return sb.toString();
    }

    /**
     * The user is checked after completion only for the authenticated DELETE.
     */
    @Override
    public boolean isAssertUserOkayOnCompletion() {
        return loginInfo == null;
    }
}
