// Stand-in for the Petal Pay SDK's log writer (PermissionRequester in this tree): writes to the
// Android log, masking digits of private messages.
package com.huawei.petalpaysdk;

import android.util.Log;

import java.util.regex.Pattern;

public final class PermissionRequester {
    /**
     * Digits of a private message: order numbers, amounts and account ids.
     */
    public static final Pattern PATTERN = Pattern.compile("[0-9]");

    private PermissionRequester() {
    }

    /**
     * @param isPrivate whether the message holds user data; its digits are masked then
     */
    public static void log(String tag, String msg, Throwable throwable, boolean isPrivate) {
        String text = isPrivate && msg != null ? PATTERN.matcher(msg).replaceAll("*") : msg;
        String logTag = tag == null ? SdkConstants.TAG : tag;
        if (throwable == null) {
            Log.i(logTag, String.valueOf(text));
        } else {
            Log.e(logTag, String.valueOf(text), throwable);
        }
    }
}
