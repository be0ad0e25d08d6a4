/*
 * Builds per-package directory File objects under the app's storage roots and optionally creates
 * them, plus a check on path strings. Public getters choose a root (internal cache or files,
 * external cache or files, or the private "pref" and "resource" directories). They pass it to one
 * of three private builders, which put the package name directly under the root, under
 * fastappEngine, or under fastappEngineTmp/update or /tmp; getPreloadTmpDir builds the /preload
 * variant itself. Path and creation errors are only logged, so callers always get a File back and
 * must check it themselves.
 */
package com.huawei.fastapp.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.util.regex.Pattern;

public class AppFileUtils {
    private static final String TAG = "AppFileUtils";
    public static final String ENGINE_DIR_NAME = "fastappEngine";
    private static final String UPDATE_DIR_NAME = "update";
    private static final String PRELOAD_DIR_NAME = "preload";
    private static final String TMP_DIR_NAME = "tmp";
    private static final String ENGINE_TMP_DIR_NAME = "fastappEngineTmp";

    /**
     * With packageName "com.a" and resUpdate false the result is <canonical
     * root>/fastappEngineTmp/tmp/com.a; with resUpdate true the tmp segment becomes update.
     */
    private static File getEngineTmpDir(File dir,
            String packageName, boolean isCreate, boolean resUpdate) {
        String dirPath = "";
        try {
            if (resUpdate) {
                dirPath = dir.getCanonicalPath() + File.separator + ENGINE_TMP_DIR_NAME
                        + File.separator + UPDATE_DIR_NAME + File.separator + packageName;
            } else {
                dirPath = dir.getCanonicalPath() + File.separator + ENGINE_TMP_DIR_NAME
                        + File.separator + TMP_DIR_NAME + File.separator + packageName;
            }
        } catch (IOException e) {
            // An IOException from getCanonicalPath is swallowed, so the File below is built from
            // the unset initial path instead of the call failing.
            FastLogUtils.e(TAG, "getAbsoluteTmpDir IOException");
        }

        File file = new File(dirPath);
        // mkdirs runs only when creation is requested and the directory is missing; a failed
        // mkdirs is only logged, so the returned File may not exist.
        if (isCreate && !file.exists() && !file.mkdirs()) {
            FastLogUtils.e(TAG, "create res file failure");
        }
        return file;
    }

    /**
     * Puts the package directly under the canonical root, e.g. <root>/com.a.
     */
    private static File getAbsoluteDir(File dir, String packageName, boolean isCreate) {
        String dirPath = "";
        try {
            dirPath = dir.getCanonicalPath() + File.separator + packageName;
        } catch (IOException e) {
            FastLogUtils.e(TAG, "getAbsoluteDir IOException");
        }

        File file = new File(dirPath);
        if (isCreate && !file.exists() && !file.mkdirs()) {
            FastLogUtils.e(TAG, "create res file failure");
        }
        return file;
    }

    /**
     * Puts the package under a fastappEngine subfolder of the canonical root, e.g.
     * <root>/fastappEngine/com.a.
     */
    private static File getEngineDir(File dir, String packageName, boolean isCreate) {
        String dirPath = "";
        try {
            dirPath = dir.getCanonicalPath() + File.separator + ENGINE_DIR_NAME
                    + File.separator + packageName;
        } catch (IOException e) {
            FastLogUtils.e(TAG, "getAbsoluteDir IOException");
        }

        File file = new File(dirPath);
        if (isCreate && !file.exists() && !file.mkdirs()) {
            FastLogUtils.e(TAG, "create res file failure");
        }
        return file;
    }

    public static File getCacheEngineDir(Context context, String packageName, boolean isCreate) {
        return getEngineDir(context.getCacheDir(), packageName, isCreate);
    }

    public static File getCacheAppDir(Context context, String packageName, boolean isCreate) {
        return getAbsoluteDir(context.getCacheDir(), packageName, isCreate);
    }

    /**
     * Same layout as getEngineTmpDir but with a preload segment under the private "resource"
     * directory: <resource>/fastappEngineTmp/preload/<packageName>.
     */
    public static File getPreloadTmpDir(Context context, String packageName, boolean isCreate) {
        File dir = context.getDir("resource", Context.MODE_PRIVATE);
        String dirPath = "";
        try {
            dirPath = dir.getCanonicalPath() + File.separator + ENGINE_TMP_DIR_NAME
                    + File.separator + PRELOAD_DIR_NAME + File.separator + packageName;
        } catch (IOException e) {
            FastLogUtils.e(TAG, "getAbsoluteTmpDir IOException");
        }

        File file = new File(dirPath);
        if (isCreate && !file.exists() && !file.mkdirs()) {
            FastLogUtils.e(TAG, "create res file failure");
        }
        return file;
    }

    public static File getExternalCacheEngineDir(Context context,
                                                 String packageName, boolean isCreate) {
        File file = context.getExternalCacheDir();
        // getExternalCacheDir returns null when shared storage is unavailable; the null goes back
        // to the caller with no fallback to internal storage.
        if (file == null) {
            return null;
        }
        return getEngineDir(file, packageName, isCreate);
    }

    public static File getExternalCacheAppDir(Context context, String packageName, boolean isCreate) {
        File file = context.getExternalCacheDir();
        if (file == null) {
            return null;
        }
        return getAbsoluteDir(file, packageName, isCreate);
    }

    public static File getExternalFilesEngineDir(Context context, String packageName,
                                                 boolean isCreate) {
        File file = context.getExternalFilesDir(null);
        if (file == null) {
            return null;
        }
        return getEngineDir(file, packageName, isCreate);
    }

    public static File getExternalFilesAppDir(Context context, String packageName, boolean isCreate) {
        File file = context.getExternalFilesDir(null);
        if (file == null) {
            return null;
        }
        return getAbsoluteDir(file, packageName, isCreate);
    }

    public static File getFilesEngineDir(Context context, String packageName, boolean isCreate) {
        return getEngineDir(context.getFilesDir(), packageName, isCreate);
    }

    public static File getFilesAppDir(Context context, String packageName, boolean isCreate) {
        return getAbsoluteDir(context.getFilesDir(), packageName, isCreate);
    }

    public static File getPrefEngineDir(Context context, String packageName, boolean isCreate) {
        return getEngineDir(context.getDir("pref", Context.MODE_PRIVATE), packageName, isCreate);
    }

    public static File getResourceEngineDir(Context context, String packageName, boolean isCreate) {
        return getEngineDir(context.getDir("resource", Context.MODE_PRIVATE),
                packageName, isCreate);
    }

    /**
     * resUpdate picks the update or tmp branch of fastappEngineTmp under the "resource" directory;
     * the preload branch is reached only through getPreloadTmpDir.
     */
    public static File getResourceUpdateDir(Context context, String packageName,
                                            boolean isCreate, boolean resUpdate) {
        return getEngineTmpDir(context.getDir("resource", Context.MODE_PRIVATE),
                packageName, isCreate, resUpdate);
    }

    /**
     * check the validity of the path
     *
     * @param path input path
     * @return true if valid
     */
    public static boolean isValidPath(String path) {
        boolean result = true;
        // Empty input and any ".." sequence are rejected before any prefix is stripped, so a
        // scheme prefix cannot hide a parent-directory step.
        if (TextUtils.isEmpty(path)) {
            result = false;
        } else if (path.contains("..")) {
            result = false;
        } else if (path.startsWith("internal://")) {
            // At most one scheme prefix is removed, and each substring offset equals its prefix
            // length (11, 13, 15); any other string is checked as given.
            path = path.substring(11);
        } else if (path.startsWith("proto-file://")) {
            path = path.substring(13);
        } else if (path.startsWith("proto-ccfile://")) {
            path = path.substring(15);
        } else {
            FastLogUtils.d(TAG, "Other cases.");
        }
        if (result && !Pattern.matches("[^\"':|*?<>\\\\]+", path)) {
            result = false;
        }
        return result;
    }
}
