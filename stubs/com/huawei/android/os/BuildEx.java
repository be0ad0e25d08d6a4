// Stand-in for the device framework's BuildEx: the EMUI version of the ROM, read from its system
// property (0 on a ROM without EMUI).
package com.huawei.android.os;

public class BuildEx {
    /** Versions of the ROM. */
    public static class VERSION {
        public static final int EMUI_SDK_INT = SystemPropertiesEx.getInt("ro.build.hw_emui_api_level", 0);
    }
}
