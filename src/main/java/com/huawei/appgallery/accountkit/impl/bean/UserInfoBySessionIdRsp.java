/*
 * Response bean for fetching user info by session id; it holds one user-info object, marked for
 * network transmission, that stays null until it is set.
 */
package com.huawei.appgallery.accountkit.impl.bean;

import androidx.annotation.Nullable;

import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;
import com.huawei.appgallery.serverreqkit.api.bean.BaseResponseBean;

/**
 * 根据sessionId获取用户信息Rsp
 */
public class UserInfoBySessionIdRsp extends BaseResponseBean {
    /**
     * 用户信息
     */
    @NetworkTransmission
    @Nullable
    private UserInfoBySessionIdBean userInfo;

    /**
     * May return null, so callers must check it before reading user details.
     */
    @Nullable
    public UserInfoBySessionIdBean getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(@Nullable UserInfoBySessionIdBean userInfo) {
        this.userInfo = userInfo;
    }
}
