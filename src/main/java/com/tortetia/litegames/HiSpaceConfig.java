/*
 * Keeps a process-wide prefix and integer code in static fields, starting as "HiSpace_" and 0,
 * which any caller can read or overwrite.
 */
package com.tortetia.litegames;

/**
 * holds a configurable prefix and code
 */
public abstract class HiSpaceConfig {
    private static String prefix = "HiSpace_";

    private static int code = 0;

    public static String getPrefix() {
        return prefix;
    }

    public static void setPrefix(String pre) {
        prefix = pre;
    }

    public static int getCode() {
        return HiSpaceConfig.code;
    }

    public static void setCode(int code) {
        HiSpaceConfig.code = code;
    }

}
