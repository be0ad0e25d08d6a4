/*
 * Static entry point for the log module that forwards every call to FastAppLogApiImpl. Both init
 * overloads also set a flag that isInitialized reports. Nothing here resets that flag, and the
 * enable, disable and directory calls don't check it.
 */
package com.huawei.fastapp.log.api;

import android.app.Application;

import androidx.annotation.NonNull;

import com.huawei.fastapp.log.impl.FastAppLogApiImpl;

/**
 * log service
 */
public class FastAppLogApi {

    /**
     * Set only after an init call returns, so an init that throws leaves it false.
     */
    private static boolean sInitialized;

    /**
     * 禁止写日志到文件
     */
    public static void disableLogFileWrite() {
        FastAppLogApiImpl.disable();
    }

    /**
     * 允许写日志到文件中
     */
    public static void enableLogFileWrite() {
        FastAppLogApiImpl.enable();
    }

    /**
     * 取日志目录
     *
     * @return 日志目录
     */
    @NonNull
    public static String getLogDir() {
        return FastAppLogApiImpl.getLogDir();
    }

    /**
     * log module initializer
     *
     * @param application application
     * @param aConfig logs
     */
    public static void init(@NonNull Application application, @NonNull LogConfigs aConfig) {
        FastAppLogApiImpl.init(application, aConfig);
        sInitialized = true;
    }

    public static void init(@NonNull ILogAdapter adapter) {
        // Installing an adapter instead of a LogConfigs also counts as initialized.
        FastAppLogApiImpl.setLogAdapter(adapter);
        sInitialized = true;
    }

    /**
     * 判定日志模块是否初始化
     *
     * @return true 已初始化，否则未初始化
     */
    public static boolean isInitialized() {
        return sInitialized;
    }
}
