/*
 * Keeps one shared object that decides whether log storage may be used and, once write permission
 * is granted, builds a log folder under the app's files directory. checkStorageValid is the entry
 * point: it checks the permission only when storageValid is false, stores the answer, and on
 * success calls prepareLogDir. prepareLogDir fills baseDir on first use and then creates the log
 * subfolder beneath it.
 */
package com.huawei.hms.petalspeed.speedtest.common.log.storage;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hms.petalspeed.speedtest.common.utils.ContextHolder;
import com.huawei.hms.petalspeed.speedtest.common.utils.PermissionUtil;

import java.io.File;
import java.io.IOException;

public class ExternalStorage {
    public static final String LOG_DIR_NAME = "log";
    public static final String SEPARATOR = File.separator;
    public static final String TAG = "ExternalStorage";

    /**
     * Created lazily by getInstance, which is synchronized so concurrent first calls receive the
     * same object.
     */
    public static ExternalStorage instance;

    public String baseDir = null;

    /**
     * Starts true, so checkStorageValid returns true at once until something sets this to false.
     */
    public boolean storageValid = true;

    public static synchronized ExternalStorage getInstance() {
        if (instance == null) {
            instance = new ExternalStorage();
        }
        return instance;
    }

    public boolean checkStorageValid() {
        if (storageValid) {
            return true;
        }
        boolean isValid = PermissionUtil.hasPermission(ContextHolder.getContext(),
                "android.permission.WRITE_EXTERNAL_STORAGE");
        storageValid = isValid;
        if (isValid) {
            prepareLogDir();
        }
        return storageValid;
    }

    private void prepareLogDir() {
        // baseDir is computed once and then reused on later calls.
        if (TextUtils.isEmpty(baseDir)) {
            initBaseDir(ContextHolder.getContext());
        }
        File baseFile = new File(baseDir);
        // A plain file sitting at the base path is removed so a directory can be made there.
        if (baseFile.exists() && !baseFile.isDirectory()) {
            baseFile.delete();
        }
        createDir(baseDir + LOG_DIR_NAME + SEPARATOR);
    }

    private void initBaseDir(Context context) {
        try {
            // Yields filesDir + "/" + packageName + "/", ending in a separator so LOG_DIR_NAME can
            // be appended directly; on IOException baseDir keeps its previous value.
            baseDir = ContextHolder.getContext().getFilesDir().getCanonicalPath() + SEPARATOR + context.getPackageName()
                    + SEPARATOR;
        } catch (IOException e) {
        }
    }

    private boolean createDir(String dirPath) {
        File dirFile = new File(dirPath);
        boolean isPresent = dirFile.exists();
        // True when the directory already exists or mkdirs succeeded.
        return !isPresent ? dirFile.mkdirs() : isPresent;
    }
}
