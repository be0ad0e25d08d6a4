package com.tortetia.litegames;

import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;

public final class ApkManagerBroadcast {
    /**
     * 刷新列表
     */
    public static final String refreshListAction = ApplicationWrapper.c().a().getPackageName()
            +".apkmanagerment.broadcast.refreshlist";

    /**
     * 移除文件
     */
    public static final String removeFileKeyAction = ApplicationWrapper.c().a().getPackageName()
            +".apkmanagerment.broadcast.removefile.key";
}
