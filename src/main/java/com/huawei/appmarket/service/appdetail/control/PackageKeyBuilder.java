/*
 * Builds package keys by prefixing "package|", e.g. "com.example" becomes "package|com.example".
 */
package com.huawei.appmarket.service.appdetail.control;

public abstract class PackageKeyBuilder {
    public static String buildPackageKey(String appPackage) {
        return "package|" + appPackage;
    }
}
