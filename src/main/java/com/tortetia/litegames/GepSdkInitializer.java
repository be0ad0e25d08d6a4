/*
 * Sets up GepLogger for the SDK. It picks a log tag, installs an Android printer if none is set,
 * and either points file logging at the given directory or turns logging off.
 */
package com.tortetia.litegames;

import android.text.TextUtils;
import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.log.LogLevel;

/**
 * 初始化GEP的SDK
 */

/**
 * <p>
 * GEP SDK 初始化类
 */
public class GepSdkInitializer {

    public static String tag = "GEP.SDK";

    /**
     * 初始化
     *
     * @param logPath 日志目录
     * @param tag     日志标签
     */
    public static void init(String logPath, String tag) {
        // An empty tag or one over 30 characters keeps the current tag; for example, a
        // 31-character tag leaves it at GEP.SDK on first use.
        if (!TextUtils.isEmpty(tag) && tag.length() <= 30) {
            GepSdkInitializer.tag = tag;
        }
        initLogger(logPath);
    }

    /**
     * 日志初始化
     *
     * @param logPath 日志目录
     */
    private static void initLogger(String logPath) {
        if (GepLogger.getPrinter() == null) {
            GepLogger.setPrinter(new AndroidLogPrinter2());
        }

        if (logPath != null) {
            // The file name is appended directly, so logPath needs a trailing separator: "logs/"
            // gives "logs/gepstore.txt", while "logs" gives "logsgepstore.txt".
            GepLogger.setFilePath(logPath + "gepstore.txt");
            GepLogger.setLevel(LogLevel.DEBUG);
        } else {
            GepLogger.setLevel(LogLevel.NONE);
            String message = tag + " logPath is null";
        }
        String message = tag + " init sdk version:1.1";
    }

    /**
     * 设置日志可用
     *
     * @param isEnable 是否可用
     */
    public static void setEnabled(boolean isEnable) {
        // Installs the printer here as well, so enabling works even before init.
        if (GepLogger.getPrinter() == null) {
            GepLogger.setPrinter(new AndroidLogPrinter2());
        }
        GepLogger.setEnabled(isEnable);
    }

}
