/*
 * Receives download and install status updates through a binder callback stub and stores each one
 * in ServerCache under its package name, along with type, status and progress. One instance is
 * shared through getInstance.
 */
package com.tortetia.litegames;

import com.huawei.appmarket.service.externalservice.distribution.download.IDownloadCallback;
import com.huawei.gamecenter.gepsdk.gamecomponentlite.api.GEPLog;

/**
 * For callbacks
 *
 */
public class AppStatusDownloadCallback extends IDownloadCallback.Stub {
    private static final String TAG = "AppDownloadCallback";

    public static AppStatusDownloadCallback getInstance() {
        return AppStatusDownloadCallback.SingletonHolder.INSTANCE;
    }

    @Override
    public String getDownloadRegisterKey() {
        // The same fixed key is returned on every call.
        return "AppStatusDownloadCallback";
    }

    @Override
    public void refreshAppStatus(String packageName, int type, int status, int progress) {
        GEPLog.d(TAG, "refresh app status, packageName: " + packageName +
                "{type: " + type + ", status: " + status + ", progress: " + progress + "}");
        ServerCache.getInstance().put(packageName, type, status, progress);
    }

    /**
     * Holder idiom: the instance is created when getInstance first touches this class, and class
     * initialization ensures only one is made even under concurrent first calls.
     */
    private static class SingletonHolder {
        private static final AppStatusDownloadCallback INSTANCE = new AppStatusDownloadCallback();
    }
}
