/*
 * Supplies one fixed package name string through PackageNameProvider.
 */
package com.tortetia.litegames;

/**
 * 包名提供器
 */
public class AppMarketPackageProvider implements PackageNameProvider {
    @Override
    public String getPackageName() {
        return "com.huawei.appmarket";
    }
}
