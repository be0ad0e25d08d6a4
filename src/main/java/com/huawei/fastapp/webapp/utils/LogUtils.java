package com.huawei.fastapp.webapp.utils;

import com.huawei.fastapp.utils.FastLogUtils;

/**
 * LogUtils
 */
public class LogUtils {

    /**
     * debug log
     *
     * @param tag pkgName
     * @param message msg
     */
    public static void d(String tag, String message) {
        // Every level prefixes the tag with "[DBG]".
        FastLogUtils.d("[DBG]" + tag, message);
    }

    /**
     * error log
     *
     * @param tag pkgName
     * @param message msg
     */
    public static void e(String tag, String message) {
        FastLogUtils.e("[DBG]" + tag, message);
    }

    /**
     * info log
     *
     * @param tag pkgName
     * @param message msg
     */
    public static void i(String tag, String message) {
        FastLogUtils.i("[DBG]" + tag, message);
    }

    /**
     * warn log
     *
     * @param tag pkgName
     * @param message msg
     */
    public static void w(String tag, String message) {
        FastLogUtils.w("[DBG]" + tag, message);
    }

    /**
     * error log
     *
     * @param message msg
     */
    public static void e(String message) {
        // Without a tag argument, "[DBG]" alone is used as the tag.
        FastLogUtils.e("[DBG]", message);
    }

    /**
     * error log
     *
     * @param tag pkgName
     * @param message msg
     * @param e e
     */
    public static void e(String tag, String message, Exception e) {
        FastLogUtils.e("[DBG]" + tag, message);
    }

    /**
     * error log
     *
     * @param message msg
     * @param e e
     */
    public static void e(String message, Exception e) {
        FastLogUtils.e("[DBG]", message);
    }

}
