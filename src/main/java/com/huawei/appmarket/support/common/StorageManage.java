package com.huawei.appmarket.support.common;

import android.content.Context;
import android.os.Environment;

import com.huawei.appgallery.foundation.storage.bean.StorageInfo;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;

import java.io.File;

/**
 * Where the store keeps its files: the app log folder, the zipped log for a report, the folder of
 * files to upload and the app's cache folder. Folder paths end with a separator.
 */
public final class StorageManage {
    private static final String LOG_DIR = "log";

    private static final String UPLOAD_DIR = "upload";

    private static final String REPORT_LOG_FILE = "applog.zip";

    private StorageManage() {
    }

    /**
     * @return the folder the app log is written to, made when missing.
     */
    public static String getAppLog(Context context) {
        return dirPath(new File(context.getFilesDir(), LOG_DIR));
    }

    /**
     * @return the path of the zip that a log report is packed into.
     */
    public static String getReportLogFileName(Context context) {
        return new File(context.getCacheDir(), REPORT_LOG_FILE).getAbsolutePath();
    }

    /**
     * @return the folder that files to be uploaded are prepared in, made when missing.
     */
    public static String getUploadPath(Context context) {
        return dirPath(new File(context.getCacheDir(), UPLOAD_DIR));
    }

    /**
     * @return the app's cache storage, the external cache when it can be had, else the internal.
     */
    public static StorageInfo getAppCachePath() {
        Context context = ApplicationWrapper.getInstance().getContext();
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        StorageInfo info = new StorageInfo();
        info.setStoragePath(dir.getAbsolutePath());
        return info;
    }

    /**
     * @return the cache folder of the given package under the device's data folder.
     */
    public static String getCacheDataPath(String packageName) {
        return Environment.getDataDirectory().getAbsolutePath() + File.separator + "data" + File.separator
                + packageName + File.separator + "cache" + File.separator;
    }

    private static String dirPath(File dir) {
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        return dir.getAbsolutePath() + File.separator;
    }
}
