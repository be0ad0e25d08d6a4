/*
 * Chooses the minimum native log level from whether the APK is debuggable.
 */
package com.huawei.fastapp.commons.log;

import android.util.Log;

import com.huawei.quickapp.framework.QAEnvironment;

public class FastAppLogEnv {
    public static int getNativeMinLogLevel() {
        // Log.ASSERT is the highest Android level, so release builds keep only assert-level native
        // logs.
        return !QAEnvironment.isApkDebugable() ? Log.ASSERT : Log.VERBOSE;
    }
}
