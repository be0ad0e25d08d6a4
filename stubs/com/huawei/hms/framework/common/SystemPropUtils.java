// Stand-in for HMS Core's SystemPropUtils: reads a system property by calling the static method
// (for example "get") of a class (for example android.os.SystemProperties) by reflection.
package com.huawei.hms.framework.common;

import android.util.Log;

public final class SystemPropUtils {
    private SystemPropUtils() {
    }

    public static String getProperty(String methodName, String key, String className, String defValue) {
        try {
            Object value = Class.forName(className).getMethod(methodName, String.class, String.class)
                .invoke(null, key, defValue);
            return value instanceof String ? (String) value : defValue;
        } catch (ReflectiveOperationException | RuntimeException e) {
            Log.w("SystemPropUtils", "getProperty " + key + ": " + e.getClass().getSimpleName());
            return defValue;
        }
    }
}
