/*
 * Contract for reporting an update-all event, given a Context.
 */
package com.huawei.appgallery.updatemanager.api;

import android.content.Context;

public interface IUpdateBI {

    /**
     * 更新所有apk的待升级，覆盖安装，升级安装信息
     */
    void updateAllEvent(Context context);

}
