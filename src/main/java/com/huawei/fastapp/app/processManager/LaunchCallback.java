package com.huawei.fastapp.app.processManager;

import com.huawei.fastapp.app.bean.AppInfo2;

/**
 * Receives the resolved app info and start or stop changes per package.
 */
public interface LaunchCallback {
    void onAppInfoReady(AppInfo2 appInfo2);

    void onAppStateChanged(String packageName, boolean isStart);
}
