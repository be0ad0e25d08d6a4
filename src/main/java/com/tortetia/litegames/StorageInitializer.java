/*
 * Startup step that runs an empty local-state setup and then reports storage status with the fixed
 * argument 72.
 */
package com.tortetia.litegames;

import com.huawei.appmarket.support.storage.StorageStatusReporter;

public class StorageInitializer {
    public static void init() {
        initLocalState();
        reportStorageStatus();
    }

    private static void initLocalState() {
    }

    private static void reportStorageStatus() {
        StorageStatusReporter.report(72);
    }


}
