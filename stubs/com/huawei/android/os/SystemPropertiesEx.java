// Stand-in for the device framework's SystemPropertiesEx: reads a system property through
// Android's own android.os.SystemProperties.
package com.huawei.android.os;

import com.huawei.hms.framework.common.SystemPropUtils;

public final class SystemPropertiesEx {
    private SystemPropertiesEx() {
    }

    public static String get(String key, String def) {
        return SystemPropUtils.getProperty("get", key, "android.os.SystemProperties", def);
    }

    public static int getInt(String key, int def) {
        try {
            return Integer.parseInt(get(key, String.valueOf(def)).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
