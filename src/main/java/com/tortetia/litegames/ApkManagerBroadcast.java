/*
 * Holds the APK manager's broadcast action names. Each is prefixed with this app's package name,
 * read from the application context when the class first loads, so that context must be ready by
 * then.
 */
package com.tortetia.litegames;

import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;

public final class ApkManagerBroadcast {
    /**
     * 刷新列表
     */
    public static final String refreshListAction = ApplicationWrapper.getInstance().getContext().getPackageName()
            +".apkmanagerment.broadcast.refreshlist";

    /**
     * 移除文件
     */
    public static final String removeFileKeyAction = ApplicationWrapper.getInstance().getContext().getPackageName()
            +".apkmanagerment.broadcast.removefile.key";
}
