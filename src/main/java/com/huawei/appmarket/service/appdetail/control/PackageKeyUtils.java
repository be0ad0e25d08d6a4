/*
 * Builds package keys by joining "package" and a name with "|".
 */
package com.huawei.appmarket.service.appdetail.control;

public abstract class PackageKeyUtils {
    public static String packageKey(String packageName) {
        return String.join("|", "package", packageName);
    }
}
