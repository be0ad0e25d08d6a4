/*
 * Reads Android system properties by reflection on android.os.SystemProperties, returning an empty
 * string when a reflective step fails, and builds a boolean reading on top of that.
 */
package com.tortetia.litegames;

import android.text.TextUtils;

import com.huawei.gamecenter.gepsdk.gamecomponentlite.api.GEPLog;

import java.lang.reflect.InvocationTargetException;

public abstract class SystemPropertyUtil {
    private static final String TAG = "PropertyUtil";

    public static String getSystemProperty(String key) {
        String message = "InvocationTargetException get system properties error!";
        Exception exc;
        try {
            Class cls = Class.forName("android.os.SystemProperties");
            // The Class object is passed as receiver, which invoke ignores for a static method.
            return (String) cls.getMethod("get", new Class[]{String.class}).invoke(cls, new Object[]{key});
        } catch (IllegalArgumentException e) {
            exc = e;
            message = "IllegalArgumentException get system properties error!";
        } catch (ClassNotFoundException e) {
            exc = e;
            message = "ClassNotFoundException get system properties error!";
        } catch (NoSuchMethodException e) {
            exc = e;
            message = "NoSuchMethodException get system properties error!";
        } catch (IllegalAccessException e) {
            exc = e;
            message = "IllegalAccessException get system properties error!";
        } catch (InvocationTargetException e) {
            // This case keeps the default message set at the start.
            exc = e;
        }
        // Exceptions outside the five caught types propagate to the caller instead of reaching
        // this log.
        GEPLog.e(TAG, message, exc);
        return "";
    }

    public static boolean getSystemBooleanProperty(String key, boolean defaultValue) {
        String systemProperty = getSystemProperty(key);
        // Empty text, including a failed read, yields the default; other text goes through
        // Boolean.valueOf, so only "true" in any case gives true, while "1" gives false.
        return TextUtils.isEmpty(systemProperty) ? defaultValue : Boolean.valueOf(systemProperty).booleanValue();
    }
}
