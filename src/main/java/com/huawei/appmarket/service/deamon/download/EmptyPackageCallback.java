/*
 * A PackageCallback that ignores every package action.
 */
package com.huawei.appmarket.service.deamon.download;

public class EmptyPackageCallback implements PackageCallback {
    @Override
    public void onPackageAction(String packageName, String action) {
    }
}
