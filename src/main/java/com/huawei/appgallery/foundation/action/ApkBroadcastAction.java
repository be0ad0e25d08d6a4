package com.huawei.appgallery.foundation.action;

import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;

/**
 * 应用安装卸载广播接口Action定义类
 * 
 *
 */
public final class ApkBroadcastAction {

    // 卸载应用删除卸载的apk文件路径
    public static final String APKMANAGER_BROADCAST_REMOVEFILE_PATH_KEY = ApplicationWrapper.getInstance().getContext()
            .getPackageName()
            + ".apkmanagerment.broadcast.removefile.key";

    // 卸载应用刷新应用列表Action
    public static final String REFRESH_APKMANAGER_BROADCAST = ApplicationWrapper.getInstance().getContext()
            .getPackageName()
            + ".apkmanagerment.broadcast.refreshlist";

}
