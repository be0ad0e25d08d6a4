/*
 * Routes log output to the HiAppLog SDK: static helpers log at debug, info, warning and error
 * levels, and the instance methods implement LogFacade.Logger by calling those helpers or the SDK
 * Logger's builder. Loading the class creates the single instance and registers it with LogFacade.
 * initLogger installs a HiAppLogger when none is set. It then either writes to a file under the
 * given directory at DEBUG level or, for a null path, sets LogLevel.NONE. The tag-setting variants
 * overwrite the shared static prefix and file name before calling it.
 */
package com.tortetia.litegames;

import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;
import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.log.HiAppLogger;
import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.log.LogLevel;

public class AppLogger2 implements LogFacade.Logger {
    /**
     * Default file name that initLogger appends to the directory path; initWithTag replaces it for
     * later initLogger calls.
     */
    private static String logFileName = "appstore.txt";
    protected static String tagPrefix = "HiApp";
    /**
     * Created eagerly so the static block below can hand it to LogFacade as soon as the class is
     * initialized.
     */
    private static AppLogger2 instance = new AppLogger2();

    static {
        LogFacade.setLogger(instance);
    }

    public static void logVerbose(String tag, String msg) {
        HiAppLog.d(tag, msg);
    }

    /**
     * Writes only while HiAppLog reports debug mode, which setDebugEnabled switches; logVerbose
     * itself never checks.
     */
    public static void logVerboseIfEnabled(String tag, String msg) {
        if (isEnabled()) {
            logVerbose(tag, msg);
        }
    }

    public static void logError(String tag, String msg) {
        HiAppLog.e(tag, msg);
    }

    public static void logErrorException(String tag, String msg, Throwable tr) {
        HiAppLog.e(tag, msg, tr);
    }

    public static void logInfo(String tag, String msg) {
        HiAppLog.i(tag, msg);
    }

    /**
     * The path is joined to the file name with no separator, so it must end in one: "/sdcard/log/"
     * gives "/sdcard/log/appstore.txt", while "/sdcard/log" gives "/sdcard/logappstore.txt".
     */
    public static void initLogger(String path) {
        // Installs a HiAppLogger only when none is set, so repeated calls keep the existing logger
        // and change just the file and level.
        if (com.huawei.appmarket.sdk.foundation.log.ecs.mtk.log.Logger.getLogger() == null) {
            com.huawei.appmarket.sdk.foundation.log.ecs.mtk.log.Logger.setLogger(new HiAppLogger());
        }
        // the init message is built but not written anywhere
        if (path != null) {
            com.huawei.appmarket.sdk.foundation.log.ecs.mtk.log.Logger.setLogFile(path + logFileName);
            com.huawei.appmarket.sdk.foundation.log.ecs.mtk.log.Logger.setLogLevel(LogLevel.DEBUG);
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(tagPrefix);
            stringBuilder.append(" init sdk version:");
            stringBuilder.append("1.1");
            stringBuilder.toString();
        } else {
            com.huawei.appmarket.sdk.foundation.log.ecs.mtk.log.Logger.setLogLevel(LogLevel.NONE);
            StringBuilder stringBuilder2 = new StringBuilder();
            stringBuilder2.append(tagPrefix);
            stringBuilder2.append(" init sdk version:");
            stringBuilder2.append("1.1");
            stringBuilder2.append(", logPath is null");
            stringBuilder2.toString();
        }
    }

    public static void setTagAndInit(String path, String tagPrefix) {
        AppLogger2.tagPrefix = tagPrefix;
        initLogger(path);
    }

    public static void initWithTag(String path, String tagPrefix, String logName) {
        AppLogger2.tagPrefix = tagPrefix;
        logFileName = logName;
        initLogger(path);
    }

    public static boolean isEnabled() {
        return HiAppLog.isDebug();
    }

    public static void setDebugEnabled(boolean debugEnabled) {
        HiAppLog.setDebug(debugEnabled);
    }

    public static void logWarning(String tag, String msg) {
        HiAppLog.w(tag, msg);
    }

    @Override
    public String getTagPrefix() {
        return tagPrefix;
    }

    @Override
    public void loge(String tag, String msg) {
        logError(tag, msg);
    }

    @Override
    public void loge(Throwable tr) {
        com.huawei.appmarket.sdk.foundation.log.ecs.mtk.log.Logger.beginError().p(tr).end();
    }

    @Override
    public void logi(String msg) {
        com.huawei.appmarket.sdk.foundation.log.ecs.mtk.log.Logger.beginInfo().p(msg).end();
    }

    @Override
    public void logw(String tag, String msg) {
        logWarning(tag, msg);
    }
}
