// Stand-in for the Honor device framework's Build: the MagicOS version of the ROM, read from its
// system properties ("" and 0 on a ROM without MagicOS).
package com.hihonor.android.os;

import com.huawei.android.os.SystemPropertiesEx;

public class Build {
    public static final String MAGIC_VERSION = SystemPropertiesEx.get("ro.build.version.magic", "");

    /** Versions of the ROM. */
    public static class VERSION {
        public static final int MAGIC_SDK_INT = SystemPropertiesEx.getInt("ro.build.magic_api_level", 0);
    }
}
