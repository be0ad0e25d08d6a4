package com.huawei.appmarket.support.global.userinfo;

import android.app.Activity;

/**
 * Watches, for one activity, whether fetching the user's info failed, so that the activity can
 * try again when it comes back to the front.
 */
public interface Inspector {
    void onCreate();

    void onDestroy();

    boolean isGetUserInfoFailed();

    void setGetUserInfoFailed(boolean getUserInfoFailed);

    /**
     * Fetches the user's info again for the activity.
     */
    void inspect(Activity activity);
}
