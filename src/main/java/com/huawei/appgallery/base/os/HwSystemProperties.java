package com.huawei.appgallery.base.os;

import com.huawei.appgallery.base.reflect.ReflectionHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * HwSystemProperties adapter
 *
 */
public class HwSystemProperties {


    /**
     * android.os.SystemProperties is reached by reflection; when it cannot be loaded, every getter
     * returns its default.
     */
    private static Class<?> classSystemProperties;

    static {
        try {
            classSystemProperties = ReflectionHelper.loadClass("android.os.SystemProperties");
        } catch (ClassNotFoundException ignored) {
            classSystemProperties = null;
        }
    }

    /**
     * get
     *
     * @param key SystemProperties key
     * @param defaultValue default value if key id not valid
     * @return SystemProperties
     */
    private static <T> T get(String key, T defaultValue, String getMethodName, Class<?> argType) {
        Method getMethod;

        if (classSystemProperties == null) {
            return defaultValue;
        }
        try {
            // The method is looked up on every call. argType must match the parameter type exactly
            // (int.class for getInt), or lookup fails and the default is returned.
            getMethod = ReflectionHelper.loadMethod(classSystemProperties, getMethodName, String.class, argType);
            // The boxed default is passed through to the system call, so it also comes back for a
            // key that is not set.
            return (T) ReflectionHelper.invokeMethod(getMethod, null, key, defaultValue);
        } catch (NoSuchMethodException | IllegalAccessException | IllegalArgumentException
            | InvocationTargetException ignored) {
            return defaultValue;
        }
    }

    /**
     * getBoolean
     *
     * @param key SystemProperties key
     * @param defaultValue default value if key id not valid
     * @return SystemProperties boolean
     */
    public static boolean getBoolean(String key, boolean defaultValue) {
        return get(key, defaultValue, "getBoolean", boolean.class);
    }

    /**
     * getInt
     *
     * @param key SystemProperties key
     * @param defaultValue default value if key id not valid
     * @return SystemProperties int
     */
    public static int getInt(String key, int defaultValue) {
        return get(key, defaultValue, "getInt", int.class);
    }

    /**
     * getLong
     *
     * @param key SystemProperties key
     * @param defaultValue default value if key id not valid
     * @return SystemProperties long
     */
    public static long getLong(String key, long defaultValue) {
        return get(key, defaultValue, "getLong", long.class);
    }

    /**
     * getString
     *
     * @param key SystemProperties key
     * @param defaultValue default value if key id not valid
     * @return SystemProperties String
     */
    public static String get(String key, String defaultValue) {
        return get(key, defaultValue, "get", String.class);
    }


}
