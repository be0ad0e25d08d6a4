package com.tortetia.litegames;

import android.content.Context;
import android.os.StatFs;

import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;

import java.io.File;

/**
 * Where downloads are stored: the installer's shared folder when the package manager installs
 * from it, otherwise the app's own files folder.
 */
public final class PathUtils {
    private static final String TAG = "PathUtils";

    /**
     * The folder the installer reads shared-folder installs from.
     */
    private static final String SHARED_INSTALL_DIR = "/data/misc/installer";

    private PathUtils() {
    }

    /**
     * The installer's shared folder, or null when it does not exist.
     */
    public static StorageLocation getAppStorage(Context context) {
        File dir = new File(SHARED_INSTALL_DIR);
        if (!dir.isDirectory()) {
            AppLogger2.logWarning(TAG, "shared install folder is missing");
            return null;
        }
        return new StorageLocation(dir.getAbsolutePath(), freeBytes(dir), StorageLocation.State.SHARED);
    }

    /**
     * The app's own files folder.
     */
    public static StorageLocation getDefaultStorage() {
        File dir = ApplicationWrapper.getInstance().getContext().getFilesDir();
        return new StorageLocation(dir.getAbsolutePath(), freeBytes(dir), StorageLocation.State.INTERNAL);
    }

    private static long freeBytes(File dir) {
        try {
            StatFs statFs = new StatFs(dir.getAbsolutePath());
            return statFs.getBlockSizeLong() * statFs.getAvailableBlocksLong();
        } catch (IllegalArgumentException e) {
            AppLogger2.logError(TAG, "cannot read free space of " + dir + ": " + e.getMessage());
            return 0;
        }
    }
}
