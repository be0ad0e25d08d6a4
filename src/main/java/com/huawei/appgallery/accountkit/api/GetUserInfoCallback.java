/*
 * Delivers fetched account user info, which may be null.
 */
package com.huawei.appgallery.accountkit.api;

import androidx.annotation.Nullable;

public interface GetUserInfoCallback {

    void onGetUserInfo(@Nullable AccountUserInfo userInfo);
}
