package com.tortetia.litegames;

/**
 * Local broadcast that tells the APK management page an installed package's APK file was cleaned
 * up after a successful install, with the file's canonical path as extra.
 */
public final class ProcessConstants {
    public static final String ACTION_APK_REMOVED = "com.huawei.appmarket.service.broadcast.ApkRemoved";

    public static final String EXTRA_PACKAGE_PATH = "apk_path";

    private ProcessConstants() {
    }
}
