/*
 * Logs any uncaught throwable with the owning factory's thread-name prefix; it does not rethrow,
 * so the failing thread ends after logging.
 */
package com.huawei.appgallery.packagemanager.impl.utils;

import com.tortetia.litegames.PackageManagerGroup;

public class PackageExceptionHandler implements Thread.UncaughtExceptionHandler {
    private String namePrefix;

    public PackageExceptionHandler(String namePrefix) {
        this.namePrefix = namePrefix;
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        PackageManagerGroup.INSTANCE.e("PackageUncaughtExceptionHandler", this.namePrefix + " thread caught an Execption,", e);
    }
}
