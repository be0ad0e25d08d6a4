/*
 * Holds the flags that HiAppLogger uses to decide Android log output. HWFLOW starts from the
 * ro.debuggable system property and HWDBG starts false. The static block, which runs after these
 * field initializers, then reads the HWLog, HWModuleLog and HWINFO fields of android.util.Log by
 * reflection. When a field is missing, the exception is caught and the remaining defaults stay in
 * place.
 */
package com.huawei.appmarket.sdk.foundation.log.ecs.mtk.log;

import android.util.Log;

import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.wrapper.LogWrapper;
import com.tortetia.litegames.PropertyUtil;

public class LogConfig {
    public static final String TAG = "LogConfig";
    private static boolean HWDBG;
    private static boolean HWFLOW = PropertyUtil.getBooleanSystemProperty("ro.debuggable", false);
    private static final boolean HWLOGW_E = true;

    public LogConfig() {
    }

    public static boolean isHWDBG() {
        return HWDBG;
    }

    public static boolean isHWFLOW() {
        return HWFLOW;
    }

    public static boolean isHwlogwE() {
        return true;
    }

    static {
        try {
            Class<?> logClass = Class.forName("android.util.Log");
            boolean flag1 = logClass.getField("HWLog").getBoolean((Object) null);
            boolean flag2 = logClass.getField("HWModuleLog").getBoolean((Object) null);
            // HWDBG is set when HWLog is true, or when HWModuleLog is true and the tag prefix is
            // loggable at DEBUG (3).
            HWDBG = flag1 ? true : flag2 && Log.isLoggable(LogWrapper.getTagPrefix(), 3);
            // If HWINFO is absent, the exception is thrown after HWDBG was already updated, so
            // HWFLOW keeps its ro.debuggable default.
            HWFLOW = logClass.getField("HWINFO").getBoolean((Object) null) ? true : (flag2 ? Log.isLoggable(LogWrapper.getTagPrefix(), 4) : false);
        } catch (NoSuchFieldException | ClassNotFoundException e) {
            LogWrapper.w("LogConfig", "NoSuchFieldException");
        } catch (IllegalAccessException e) {
            LogWrapper.w("LogConfig", "IllegalAccessException");
        }

    }
}
