/*
 * Delivers a user-id lookup result; userId may be null alongside the success flag.
 */
package com.huawei.appgallery.accountkit.api;

import androidx.annotation.Nullable;

public interface GetUserIdCallback {
    void onGetUserId(@Nullable String userId, boolean isSuccess);
}
