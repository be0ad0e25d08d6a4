package com.tortetia.litegames;

import android.text.TextUtils;

import com.huawei.gamecenter.gepsdk.gamecomponentlite.api.GEPLog;

import java.lang.reflect.InvocationTargetException;

public abstract class SystemPropertyUtil {
    private static final String TAG = "PropertyUtil";

    /**
     * Reads the property by reflection on android.os.SystemProperties.get. On any reflection
     * failure it logs and returns "".
     */
    public static String getSystemProperty(String str) {
        // This default message belongs to InvocationTargetException, whose catch block does not
        // set its own.
        String str2 = "InvocationTargetException get system properties error!";
        Exception exc;
        try {
            Class cls = Class.forName("android.os.SystemProperties");
            return (String) cls.getMethod("get", new Class[]{String.class}).invoke(cls, new Object[]{str});
        } catch (IllegalArgumentException e) {
            exc = e;
            str2 = "IllegalArgumentException get system properties error!";
        } catch (ClassNotFoundException e2) {
            exc = e2;
            str2 = "ClassNotFoundException get system properties error!";
        } catch (NoSuchMethodException e3) {
            exc = e3;
            str2 = "NoSuchMethodException get system properties error!";
        } catch (IllegalAccessException e4) {
            exc = e4;
            str2 = "IllegalAccessException get system properties error!";
        } catch (InvocationTargetException e5) {
            exc = e5;
        }
        GEPLog.e(TAG, str2, exc);
        return "";
    }

    public static boolean getSystemBooleanProperty(String str, boolean z) {
        String systemProperty = getSystemProperty(str);
        // An empty or failed lookup returns the default. Otherwise only "true", in any case, gives
        // true, so "1" gives false.
        return TextUtils.isEmpty(systemProperty) ? z : Boolean.valueOf(systemProperty).booleanValue();
    }
}
