/*
 * Passes a JS log call on to a switch over its level only in a debuggable APK, only for the tag
 * "jsLog", and only when the message is non-null and does not start with the "[JS Framework]"
 * prefix.
 */
package com.huawei.fastapp.utils;

import com.huawei.quickapp.framework.QAEnvironment;
import com.huawei.quickapp.framework.utils.LogLevel;

public class FastDebugUtils {
    public static void handleJsLog(LogLevel level, String tag, String msg, Throwable throwable) {
        if (QAEnvironment.isApkDebugable() && "jsLog".equals(tag) && msg != null && !msg.startsWith("[JS Framework]")) {
            switch (level) {
                case DEBUG:
                case INFO:
                case LOG:
                case WARN:
                case ERROR:
                default:
            }
        }
    }
}
