package com.tortetia.litegames;

import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;

import java.io.File;

/**
 * Paths of the records the app keeps in its private files directory.
 */
public final class StoragePathUtil {
    private StoragePathUtil() {
    }

    public static String getFilePath(String fileName) {
        return new File(ApplicationWrapper.getInstance().getContext().getFilesDir(), fileName).getPath();
    }
}
