/*
 * Drives subpackage updates per app id: accepts an update bean, starts an update reporting to a
 * listener, and cancels one app's update or all of them.
 */
package com.huawei.quickgame.api;

import androidx.annotation.NonNull;

import com.huawei.quickgame.module.update.SubpackageUpdaterListener;
import com.huawei.quickgame.module.update.bean.SubPackageUpdateBean;

public interface SubpackageUpdateHandler {
    void handleUpdateBean(@NonNull SubPackageUpdateBean subPackageUpdateBean);

    void startUpdate(String appId, SubpackageUpdaterListener listener);

    void cancelUpdate(String appId);

    void stopAllUpdates();
}
