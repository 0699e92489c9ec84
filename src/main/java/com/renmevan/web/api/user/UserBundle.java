/*
 * Wraps one UserInfo as the USER service's bundle. The wrapped value is fixed at construction.
 */
package com.renmevan.web.api.user;

import com.renmevan.web.api.content.ServiceBundle;

/**
 * Pojo for the USER service.
 * 
 *
 */
public class UserBundle implements ServiceBundle {

    private UserInfo userInfo;

    public UserBundle(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

}
