/*
 * Exposes the HarmonyOS API level read from a system property, plus a default level of 0.
 */
package com.huawei.appmarket.service.export.check.harmonyos;

import com.huawei.appgallery.base.os.HwSystemProperties;

public class HarmonyOSApiVersion {
    private static final String KEY = "hw_sc.build.os.apiversion";

    public static class DefaultApiVersion {
        public static final int VERSION = 0;
    }

    public static class ApiVersion {
        /**
         * Read once, when ApiVersion is first loaded; an unset property gives 0, the same as the
         * default.
         */
        public static final int VERSION = HwSystemProperties.getInt(KEY, 0);
    }
}
