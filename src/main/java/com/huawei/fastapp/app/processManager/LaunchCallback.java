/*
 * Callbacks for ready app loading info and package start-state changes.
 */
package com.huawei.fastapp.app.processManager;

import com.huawei.fastapp.app.bean.LoaderInfo;

public interface LaunchCallback {
    void onAppInfoReady(LoaderInfo loaderInfo);

    void onAppStateChanged(String packageName, boolean isStart);
}
