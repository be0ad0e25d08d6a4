/*
 * Keeps one process-wide Context in an eagerly created singleton. initContext stores it and
 * getInstance().getContext() reads it back; the read returns null until initContext has run with a
 * non-null context.
 */
package com.tortetia.litegames;

import android.content.Context;

import com.huawei.gamecenter.gepsdk.gamecomponentlite.api.GEPLog;

public class AppContextHolder3 {
    private static final AppContextHolder3 INSTANCE = new AppContextHolder3();

    private Context appContext;

    private AppContextHolder3() {
    }

    /**
     * 初始化全局context
     * @param context 传入的context，支持activity、application等类型的context
     */
    public static synchronized void initContext(Context context) {
        if (context == null) {
            GEPLog.e("ApplicationContext", "context is null");
            return;
        }
        // A null application context falls back to keeping the caller's context itself.
        Context temp = context.getApplicationContext();
        INSTANCE.appContext = temp == null ? context : temp;
    }

    /**
     * 获取全局context
     * @return 全局context单例实例
     */
    public static AppContextHolder3 getInstance() {
        return INSTANCE;
    }

    /**
     * 获取存储的context
     * @return 全局context
     */
    public Context getContext() {
        return appContext;
    }
}
