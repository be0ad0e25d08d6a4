/*
 * Holds static logging settings. Before init stores a LogConfigs, each getter returns a built-in
 * default; afterwards, each getter reads from the stored configs. init installs DefaultLogAdapter,
 * stores the configs, and starts the LogFileWriter singleton with the application context.
 * loggingEnabled is a separate switch: disableLogging clears the file writer's handler, while
 * enableLogging only sets the flag back.
 */
package com.tortetia.litegames;

import android.app.Application;
import android.util.Log;

import androidx.annotation.NonNull;

import com.huawei.fastapp.log.api.ILogAdapter;
import com.huawei.fastapp.log.api.LogConfigs;
import com.huawei.fastapp.utils.FastLogUtils;

import java.util.Objects;

public class FastAppLogApi2 {

    /**
     * Independent of configs; true until disableLogging is called.
     */
    private static boolean loggingEnabled = true;

    /**
     * Null until init, and each getter checks it before use.
     */
    private static LogConfigs configs = null;

    public static boolean isLogPrintEnabled() {
        if (configs == null) {
            return true;
        }
        return configs.getLogPrintFlag();
    }

    public static void setLogAdapter(@NonNull ILogAdapter iLogAdapter) {
        Objects.requireNonNull(iLogAdapter, "logAdapter must not be null.");
        FastLogUtils.setLogAdapter(iLogAdapter);
    }

    public static boolean isLoggingEnabled() {
        return loggingEnabled;
    }

    public static void disableLogging() {
        loggingEnabled = false;
        // enableLogging does not restore this handler.
        LogFileWriter.getInstance().clearHandler();
    }

    public static void enableLogging() {
        loggingEnabled = true;
    }

    public static int getFileWriteDelay() {
        if (configs == null) {
            return 1000;
        }
        return configs.getFileWriteDelay();
    }

    @NonNull
    public static String getLogDir() {
        if (configs == null) {
            return "fastappEngineLog";
        }
        return configs.getLogDir();
    }

    @NonNull
    public static String getLogTag() {
        if (configs == null) {
            return "";
        }
        return configs.getLogTag();
    }

    public static int getMaxLogCache() {
        if (configs == null) {
            return 0;
        }
        return configs.getMaxLogCache();
    }

    public static int getMaxLogFileCount() {
        if (configs == null) {
            return 0;
        }
        return configs.getMaxLogFileCount();
    }

    public static long getMaxLogFileLength() {
        if (configs == null) {
            return 0L;
        }
        return configs.getMaxLogFileLength();
    }

    public static int getTraceStackDepth() {
        if (configs == null) {
            return 7;
        }
        return configs.getTraceStackDepth();
    }

    public static int getTraceStackMinLevel() {
        if (configs == null) {
            return 6;
        }
        return configs.getTraceStackMinLevel();
    }

    public static boolean isBetaVersion() {
        if (configs == null) {
            return false;
        }
        return configs.isBetaVersion();
    }

    public static boolean isTraceStack() {
        if (configs == null) {
            return false;
        }
        return configs.isTraceStack();
    }

    /**
     * Any adapter passed to setLogAdapter before this call is replaced by DefaultLogAdapter.
     */
    public static void init(@NonNull Application context, @NonNull LogConfigs configs) {
        if (context == null || configs == null) {
            throw new NullPointerException("context or configs must not be null.");
        }
        FastLogUtils.setLogAdapter(new DefaultLogAdapter());
        FastAppLogApi2.configs = configs;
        LogFileWriter.getInstance().init(context);
        // Runs after configs is stored, so the configs' own print flag decides whether this line
        // is printed.
        if (FastAppLogApi2.isLogPrintEnabled()) {
            // Priority 3 is Log.DEBUG.
            Log.println(3, "FastAppLogApi.init", configs.toString());
        }
    }
}
