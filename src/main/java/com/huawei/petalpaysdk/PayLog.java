package com.huawei.petalpaysdk;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * PayLog used to informs a specific debug log
 */
public class PayLog {
    
    public static long lastLogTime;

    /**
     * error log
     *
     * @param tag error tag
     * @param msg  Information to log
     */
    public static void logError(String tag, String msg, boolean flag) {
        Pattern pattern = PermissionRequester.PATTERN;
        // Null or empty messages are dropped without logging.
        if (!TextUtils.isEmpty(msg)) {
            PermissionRequester.log(tag, msg, null, flag);
        }
    }

    public static void logErrorDefaultTag(String msg, boolean flag) {
        Pattern pattern = PermissionRequester.PATTERN;
        if (!TextUtils.isEmpty(msg)) {
            // Uses the fixed tag "petalpay_quicksdk" in place of a caller-supplied one.
            PermissionRequester.log("petalpay_quicksdk", msg, null, flag);
        }
    }

    /**
     * Informative logging
     *
     * @param tag  Information tag
     * @param msg Information to log
     */
    public static void logInfo(String tag, String msg, boolean flag) {
        Pattern pattern = PermissionRequester.PATTERN;
        if (!TextUtils.isEmpty(msg)) {
            // Forwards exactly like logError; both levels go through the same
            // PermissionRequester.log call.
            PermissionRequester.log(tag, msg, null, flag);
        }
    }
}
