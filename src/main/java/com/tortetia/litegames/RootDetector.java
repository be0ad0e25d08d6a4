/*
 * Runs a root check that needs a native library and logs the outcome. If the library fails to link
 * or the call throws anything, the error is logged and the device is reported as rooted.
 */
package com.tortetia.litegames;

public class RootDetector {
    private static final String TAG = "RootUtil";

    public static boolean isDeviceRooted() {
        boolean isRoot;
        String stErrorReason = "load so UnsatisfiedLinkError";

        try {
            isRoot = com.huawei.secure.android.common.detect.a_2.h();
        } catch (UnsatisfiedLinkError e) {
            // treat the device as rooted when the check cannot run
            AppLogger2.logError(TAG, stErrorReason);
            isRoot = true;
        } catch (Throwable e) {
            // For any other failure, the exception message replaces the default reason before it
            // is logged.
            stErrorReason = "load so throwable : " + e.getMessage();
            AppLogger2.logError(TAG, stErrorReason);
            isRoot = true;
        }

        AppLogger2.logInfo(TAG, "Check root result, is root: " + isRoot);
        return isRoot;
    }
}
