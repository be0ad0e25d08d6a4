/*
 * Static holder: getUtil returns the override set by setUtil when it is non-null, otherwise a
 * DefaultCarUtil created at class load; setUtil(null) restores the default.
 */
package com.huawei.fastapp.car;

public class CarUtilProxy {
    private static ICarUtil defaultUtil;
    private static ICarUtil overrideUtil;

    static {
        defaultUtil = new DefaultCarUtil();
    }

    public static void setUtil(ICarUtil util) {
        overrideUtil = util;
    }

    public static ICarUtil getUtil() {
        if (overrideUtil != null) {
            return overrideUtil;
        }
        return defaultUtil;
    }
}
