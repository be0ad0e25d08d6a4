/*
 * Keeps AppStatusListener objects in the inherited KeyedCache and passes each FullAppStatus to all
 * of them, through one lazily created shared instance. refreshAppStatus runs the listeners on the
 * caller's thread, in the cache's iteration order.
 */
package com.huawei.appmarket.service.webview.base.jssdk.control;

import androidx.annotation.NonNull;

import com.tortetia.litegames.AppLogger2;
import com.tortetia.litegames.KeyedCache;

import java.util.Map;

/**
 * app状态变化通知回调，单例模式
 */
public class AppStatusNotifier extends KeyedCache<AppStatusListener> {
    /**
     * volatile so a thread that sees a non-null instance without taking the lock also sees it
     * fully constructed.
     */
    private static volatile AppStatusNotifier instance;

    private AppStatusNotifier() {
    }

    /**
     * 单例模式
     *
     * @return AppStatusNotifier
     */
    public static AppStatusNotifier getInstance() {
        // The unsynchronized check avoids the lock once the instance exists; createInstance checks
        // again under the lock so two racing threads still create only one.
        if (instance == null) {
            AppStatusNotifier.createInstance();
        }
        return instance;
    }

    private static synchronized void createInstance() {
        if (instance == null) {
            instance = new AppStatusNotifier();
        }
    }

    /**
     * 通知状态更新
     *
     * @param status app状态
     */
    public void refreshAppStatus(@NonNull FullAppStatus status) {
        // The log string is concatenated only when verbose logging is enabled.
        if (AppLogger2.isEnabled()) {
            AppLogger2.logVerbose("AppStatusTrigger",
                    "refreshAppStatus:[packageName:" + status.getPackageName_()
                            + "],[mediaPkg:" + status.mediaPkg_
                            + "],[appType:" + status.appType_
                            + "],[status:" + status.getStatus_()
                            + "],[progress:" + status.getProgress_() + "]");
        }
        // With a null or empty cache no listener runs and the call returns without effect.
        if (cache != null && cache.size() > 0) {
            for (Map.Entry<String, AppStatusListener> entry : cache.entrySet()) {
                AppStatusListener listener = entry.getValue();
                listener.onAppStatusChanged(status);
            }
        }
    }
}
