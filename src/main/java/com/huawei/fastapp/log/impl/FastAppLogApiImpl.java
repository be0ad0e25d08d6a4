/*
 * Holds the logging configuration and an on/off switch as static state, and returns each setting
 * with a fallback value when init has not yet supplied configs. init installs LogAdapter as the
 * FastLogUtils adapter, stores the configs, then prepares LogFileWriter. LogAdapter and
 * LogFileWriter read these getters on each log call.
 */
package com.huawei.fastapp.log.impl;

import android.app.Application;
import android.util.Log;

import androidx.annotation.NonNull;

import com.huawei.fastapp.log.api.ILogAdapter;
import com.huawei.fastapp.log.api.LogConfigs;
import com.huawei.fastapp.utils.FastLogUtils;

public class FastAppLogApiImpl {
    private static LogConfigs configs;

    private static boolean enabled = true;


    /**
     * Besides clearing the flag, this drops the file writer's message handler, so records already
     * queued on the background thread are ignored when they arrive. enable only sets the flag; the
     * next LogFileWriter.writeLog call registers the handler again.
     */
    public static void disable() {
        enabled = false;
        LogFileWriter.getInstance().unregisterMessageHandler();
    }

    public static void enable() {
        enabled = true;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static boolean isBetaVersion() {
        return configs == null ? false : configs.isBetaVersion();
    }

    public static boolean isLogPrintEnabled() {
        return configs == null ? true : configs.getLogPrintFlag();
    }

    /**
     * Delay in milliseconds before buffered records are flushed to file; it is 1000 when no
     * configs are set.
     */
    public static int getFileWriteDelay() {
        return configs == null ? 1000 : configs.getFileWriteDelay();
    }

    @NonNull
    public static String getLogDir() {
        return configs == null ? "fastappEngineLog" : configs.getLogDir();
    }

    @NonNull
    public static String getLogTag() {
        return configs == null ? "" : configs.getLogTag();
    }

    /**
     * With no configs the cache limit is 0, which makes the file writer write every record as soon
     * as it arrives.
     */
    public static int getMaxLogCache() {
        return configs == null ? 0 : configs.getMaxLogCache();
    }

    public static int getMaxLogFileCount() {
        return configs == null ? 0 : configs.getMaxLogFileCount();
    }

    public static long getMaxLogFileLength() {
        return configs == null ? 0 : configs.getMaxLogFileLength();
    }

    public static int getTraceStackDepth() {
        return configs == null ? 7 : configs.getTraceStackDepth();
    }

    /**
     * Minimum log level that gets a caller frame appended; 6 equals Log.ERROR.
     */
    public static int getTraceStackMinLevel() {
        return configs == null ? 6 : configs.getTraceStackMinLevel();
    }

    public static void init(@NonNull Application application, @NonNull LogConfigs configs) {
        if (application == null || configs == null) {
            throw new NullPointerException("context or configs must not be null.");
        }
        FastLogUtils.setLogAdapter(new LogAdapter());
        // Configs are stored before LogFileWriter is prepared. Its singleton reads the file size
        // and count limits and the directory name from these getters once, when it is built.
        FastAppLogApiImpl.configs = configs;
        LogFileWriter.getInstance().init(application);
        if (isLogPrintEnabled()) {
            Log.println(Log.DEBUG, "FastAppLogApi.init", configs.toString());
        }
    }

    public static boolean isTraceStack() {
        return configs == null ? false : configs.isTraceStack();
    }

    public static void setLogAdapter(@NonNull ILogAdapter logAdapter) {
        if (logAdapter == null) {
            throw new NullPointerException("logAdapter must not be null.");
        }
        FastLogUtils.setLogAdapter(logAdapter);
    }
}
