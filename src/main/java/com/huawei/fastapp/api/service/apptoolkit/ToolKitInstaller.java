package com.huawei.fastapp.api.service.apptoolkit;

import android.content.Context;

/**
 * 工具箱相关
 */
public interface ToolKitInstaller {
    /**
     * openApp
     * @param context
     * @param appInfo  app param
     * @param callback resultcallback
     */
    void openApp(Context context, AppInfo2 appInfo, InstallCallback2 callback);

    /**
     * The installer's version code.
     */
    int getVersionCode();
}
