/*
 * Builds the request that fetches a user's device list. The presence of loginInfo picks the mode:
 * null sends a GET to the base path and keeps the completion user check on. Non-null sends a POST
 * to the base path plus "/unauthenticated" and turns that check off.
 */
package com.renmevan.web.api.user;

import com.renmevan.web.api.UtdRestRequest;
import com.renmevan.web.api.license.LoginInfo;

public class DeviceBundleGetRequest extends UtdRestRequest {
    
    private static String SERVICE_URL_BASE = "/services/local/user/device";
    
    private LoginInfo loginInfo;
    
    public DeviceBundleGetRequest(LoginInfo loginInfo) {
        // The HTTP method must match the path chosen in getResourceUrl and the flag in
        // isAssertUserOkayOnCompletion, since all three rest on the same loginInfo null test.
        super(loginInfo == null ? RequestType.GET : RequestType.POST, true, true);
        this.loginInfo = loginInfo;
    }
    
    public LoginInfo getLoginInfo() {
        return loginInfo;
    }

    @Override
    public String getResourceUrl() {
        StringBuilder sb = new StringBuilder(SERVICE_URL_BASE);
        if (loginInfo != null) {
            // unauthenticated call
            sb.append("/unauthenticated");
        }
        return sb.toString();
    }

    @Override
    public boolean isAssertUserOkayOnCompletion() {
        return loginInfo == null;
    }
}
