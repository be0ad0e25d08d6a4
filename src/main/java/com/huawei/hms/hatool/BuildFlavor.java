package com.huawei.hms.hatool;

/**
 * class that indicate which mode is used now.
 */

public class BuildFlavor {
    /**
     * indicate if the "-dev" suffix is used or not.
     */
    public static final Boolean devMode = false;

    /**
     * get a suffix depend on current build mode
     *
     * @return "-dev" in dev mode, otherwise an empty string
     */
    public static String getDevSuffix() {
        // devMode is fixed false, so this always returns the empty string.
        if (devMode) {
            return "-dev";
        } else {
            return "";
        }
    }
}
