/*
 * Reads the integer system property ro.build.magic_api_level once, when the class loads, and
 * caches it for getMagicApiLevel. The value is never read again, so later changes to the property
 * are not seen.
 */
package com.tortetia.litegames;

import java.lang.reflect.Method;

public final class RomAdapterUtils {
    private static final String          MAGIC_API_LEVEL    = "ro.build.magic_api_level";
    private static       int             magicApiLevel;

    static {
        magicApiLevel = getSystemPropertyInt(MAGIC_API_LEVEL, 0);
    }
    /**
     * The property is read by reflection on SystemProperties.getInt. Any failure is logged and
     * returns defaultValue, which is 0 for the static initializer.
     */
    private static int getSystemPropertyInt(String key, int defaultValue) {
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("getInt", String.class, int.class);
            return (Integer) get.invoke(null, key, defaultValue);
        } catch (ClassNotFoundException e) {
            ThirdRomAdapter.instance.e("RomAdapterUtils", "ClassNotFoundException while getting system property: ", e);
        } catch (Exception e) {
            ThirdRomAdapter.instance.e("RomAdapterUtils", "Exception while getting system property: ", e);
        }
        return defaultValue;
    }

    public static int getMagicApiLevel() {
        return magicApiLevel;
    }
}
