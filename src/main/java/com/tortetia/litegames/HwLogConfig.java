/*
 * Decides once, when the class loads, whether debug and info logging are on, by reading boolean
 * static fields on android.util.Log through reflection; the getters then return those stored
 * results.
 */
package com.tortetia.litegames;

import android.util.Log;

/**
 * 日志配置类
 *
 */
public class HwLogConfig {

    private static boolean logEnabled;
    /**
     * Declared before the static block so this property-based default is assigned first and the
     * block can overwrite it. If a lookup fails before infoEnabled is reassigned, this default
     * stays.
     */
    private static boolean infoEnabled = PropertyUtil.getBooleanSystemProperty("ro.debuggable", false);

    static {
        try {
            Class<?> cls = Class.forName("android.util.Log");
            boolean LogLevel1 = cls.getField("HWLog").getBoolean(null);
            boolean LogLevel2 = cls.getField("HWModuleLog").getBoolean(null);
            logEnabled = LogLevel1 || (LogLevel2 && Log.isLoggable(LogFacade.getTagPrefix2(), Log.DEBUG));

            boolean LogLevel3 = cls.getField("HWINFO").getBoolean(null);
            infoEnabled = LogLevel3 || (LogLevel2 && Log.isLoggable(LogFacade.getTagPrefix2(), Log.INFO));
        } catch (NoSuchFieldException | ClassNotFoundException e) {
            LogFacade.logWarning("LogConfig", "NoSuchFieldException");
        } catch (IllegalAccessException e) {
            LogFacade.logWarning("LogConfig", "IllegalAccessException");
        }
    }

    /**
     * 获取日志级别： Debug on or Off
     */
    public static boolean getLogEnabled() {
        // Stays false when a reflective lookup fails before logEnabled is assigned.
        return logEnabled;
    }

    /**
     * 获取消息级别 ： Info on or Off
     */
    public static boolean getInfoEnabled() {
        return infoEnabled;
    }

    /**
     * 判断日志功能是否可用
     */
    public static boolean isSupported() {
        return true;
    }
}
