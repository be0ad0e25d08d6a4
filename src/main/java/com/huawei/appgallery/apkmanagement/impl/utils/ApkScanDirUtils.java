/*
 * Builds the inputs for an APK scan: prepareScanDir pushes root directories onto the stack and
 * collects canonical paths into whiteList. Volume roots come from StorageManager methods called by
 * reflection: getVolumeList on M and above after a storage permission check, and getVolumePaths
 * below M, with the primary external storage directory as fallback. Each root gets the
 * WHITE_FILE_PATH suffixes; on M and above it also gets the subfolders of each WECHAT_FILE_PATH
 * folder except its Download child. The app cache tmp and SkinResource folders and two /mnt paths
 * are added first, and the activity cache directory is pushed last.
 */
package com.huawei.appgallery.apkmanagement.impl.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import com.huawei.appgallery.apkmanagement.ApkManagementLog;
import com.huawei.appgallery.foundation.emui.EmuiRuntimeUtils;
import com.huawei.appgallery.foundation.storage.StorageHelper;
import com.huawei.appgallery.foundation.storage.bean.StorageInfo;
import com.huawei.appgallery.ui.dialog.util.DialogUtil;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Stack;

public class ApkScanDirUtils {
    /**
     * Request code for the storage permission request; prepareScanDir passes the equal literal
     * 10001, so results can be matched against this constant.
     */
    public static final int REQUEST_CODE_REFRESH_APK = 10001;
    private static final String TAG = "ApkScanDirUtils";
    private static final String WECHAT_DOWNLOAD_FILE_PATH = "/Download";
    /**
     * Path suffixes appended to every volume root; each joined path is canonicalized before it is
     * added to the white list.
     */
    private static final String[] WHITE_FILE_PATH = {"/Huawei/Backup", "/HuaweiBackup", "/backup", "/alipay/multimedia/", "/tencent/MobileQQ/diskcache", "/tencent/MobileQQ/pddata", "/sina/weibo/small_page", "/immomo/mk/offline/", "/immomo/imgcache/", "/Android/data/com.tencent.mm/cache"};
    static final String[] WECHAT_FILE_PATH = {"/tencent/MicroMsg", "/Tencent/MicroMsg", "/Android/data/com.tencent.mm/MicroMsg"};

    private static void addCacheDir(Activity activity, Stack<String> stack) {
        try {
            File cacheDir = activity.getCacheDir();
            // A null cache directory pushes an empty string; an IOException while canonicalizing
            // pushes nothing.
            stack.push(cacheDir == null ? "" : cacheDir.getCanonicalPath());
        } catch (IOException e) {
            ApkManagementLog.LOG.i(TAG, "can not get cache dir.");
        }
    }

    /**
     * Adds the canonical tmp and SkinResource folders under the app cache storage path. Each is
     * skipped on its own if canonicalizing fails, and nothing is added when there is no cache
     * path.
     */
    private static void addDownloadFileToWhiteList(ArrayList<String> whiteList) {
        String skinResourcePath = null;
        if (whiteList == null) {
            ApkManagementLog.LOG.e(TAG, "addDownloadFileToWhiteList; whiteList is null.");
            return;
        }
        StorageInfo appCachePath = StorageHelper.getAppCachePath();
        String tmpPath;
        if (appCachePath != null) {
            File tmpFile = new File(appCachePath.getStoragePath(), "tmp");
            try {
                tmpPath = tmpFile.getCanonicalPath();
            } catch (IOException e) {
                ApkManagementLog.LOG.e(TAG, "tmp file error.");
                tmpPath = null;
            }
            File skinResourceFile = new File(appCachePath.getStoragePath(), "SkinResource");
            try {
                skinResourcePath = skinResourceFile.getCanonicalPath();
            } catch (IOException e) {
                ApkManagementLog.LOG.e(TAG, "skin resource file error.");
            }
        } else {
            tmpPath = null;
        }
        if (tmpPath != null) {
            whiteList.add(tmpPath);
        }
        if (skinResourcePath != null) {
            whiteList.add(skinResourcePath);
        }
    }

    private static void addWeChatFileToWhiteList(ArrayList<String> whiteList, String volumePath, String weChatPath) {
        if (whiteList != null && !TextUtils.isEmpty(volumePath) && !TextUtils.isEmpty(weChatPath)) {
            // Lists only subdirectories whose path does not end with weChatPath + /Download.
            // Example: volume /storage/emulated/0 with /tencent/MicroMsg rejects the child ending
            // in /tencent/MicroMsg/Download, while the child ending in /tencent/MicroMsg/abc is
            // added.
            File[] listFiles = new File(volumePath + weChatPath).listFiles(new WeChatDownloadFileFilter(weChatPath + WECHAT_DOWNLOAD_FILE_PATH));
            // listFiles gives null for a missing or unreadable folder; that case and an empty
            // folder both add nothing.
            if (listFiles == null || listFiles.length == 0) {
                ApkManagementLog.LOG.e(TAG, "addWeChatFileToWhiteList: the weChatFiles is null or length is 0");
                return;
            }
            for (File file : listFiles) {
                if (file != null) {
                    String weChatFilePath;
                    try {
                        weChatFilePath = file.getCanonicalPath();
                    } catch (IOException e) {
                        ApkManagementLog.LOG.e(TAG, "addWeChatFileToWhiteList: file getCanonicalPath IOException.");
                        weChatFilePath = "";
                    }
                    if (!TextUtils.isEmpty(weChatFilePath)) {
                        addWhiteFilePath(whiteList, weChatFilePath);
                    }
                }
            }
        }
    }

    /**
     * Canonicalizes before adding, so entries resolve symlinks and dot segments; a path that fails
     * is logged and skipped.
     */
    private static void addWhiteFilePath(ArrayList<String> whiteList, String path) {
        try {
            whiteList.add(new File(path).getCanonicalPath());
        } catch (IOException e) {
            ApkManagementLog.LOG.e(TAG, "error path:" + path);
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    public static boolean checkPermission(Activity activity, int requestCode) {
        int emuiVersion = EmuiRuntimeUtils.getEmuiVersion();
        // Returns true early when getEmuiVersion() is from 9 up to, but not including, 17 and
        // WRITE_MEDIA_STORAGE is granted, without checking WRITE_EXTERNAL_STORAGE.
        if (emuiVersion >= 9 && emuiVersion < 17 && activity.checkSelfPermission("android.permission.WRITE_MEDIA_STORAGE") == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // When WRITE_EXTERNAL_STORAGE is denied, the request is started and false is returned at
        // once; the user's answer arrives later through the activity's onRequestPermissionsResult
        // under requestCode.
        if (PackageManager.PERMISSION_DENIED == activity.checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE")) {
            try {
                activity.requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, requestCode);
            } catch (Exception e) {
                ApkManagementLog.LOG.e(TAG, "checkPermission: request permissions exception!");
            }
            return false;
        }
        return true;
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    public static boolean prepareScanDir(Activity activity, Stack<String> stack, ArrayList<String> whiteList) {
        StorageManager storageManager = (StorageManager) activity.getSystemService(Context.STORAGE_SERVICE);
        addDownloadFileToWhiteList(whiteList);
        addWhiteFilePath(whiteList, "/mnt/asec");
        addWhiteFilePath(whiteList, "/mnt/secure");
        // Below M no runtime permission is needed, so paths come straight from setScanPaths.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            setScanPaths(stack, storageManager, whiteList);
        } else if (DialogUtil.isActivityDestroyed(activity)) {
            return false;
        } else {
            if (!checkPermission(activity, 10001)) {
                ApkManagementLog.LOG.w(TAG, "no permission");
                return false;
            }
            try {
                // getVolumeList and StorageVolume.getPath are called by reflection; if either
                // throws, the loop stops and the volumes already handled stay on the stack and in
                // the white list.
                for (StorageVolume storageVolume : (StorageVolume[]) StorageManager.class.getMethod("getVolumeList", new Class[0]).invoke(storageManager, new Object[0])) {
                    String volumePath = (String) StorageVolume.class.getMethod("getPath", new Class[0]).invoke(storageVolume, new Object[0]);
                    stack.add(volumePath);
                    for (String whitePath : WHITE_FILE_PATH) {
                        addWhiteFilePath(whiteList, volumePath + whitePath);
                    }
                    for (String weChatPath : WECHAT_FILE_PATH) {
                        addWeChatFileToWhiteList(whiteList, volumePath, weChatPath);
                    }
                }
            } catch (NoSuchMethodException e) {
                ApkManagementLog.LOG.e(TAG, "can not find method" + e.toString());
            } catch (IllegalAccessException e) {
                ApkManagementLog.LOG.e(TAG, "can not find method" + e.toString());
            } catch (InvocationTargetException e) {
                ApkManagementLog.LOG.e(TAG, "can not find method" + e.toString());
            }
        }
        addCacheDir(activity, stack);
        return true;
    }

    /**
     * Pushes /HWUserData with its white-list suffixes, then every path returned by the reflective
     * getVolumePaths call.
     */
    private static void setScanPaths(Stack<String> stack, StorageManager storageManager, ArrayList<String> whiteList) {
        stack.push("/HWUserData");
        for (String whitePath : WHITE_FILE_PATH) {
            addWhiteFilePath(whiteList, "/HWUserData" + whitePath);
        }
        Object invokeResult = null;
        try {
            invokeResult = StorageManager.class.getMethod("getVolumePaths", new Class[0]).invoke(storageManager, new Object[0]);
        } catch (NoSuchMethodException e) {
            ApkManagementLog.LOG.i(TAG, "invoke failed, NoSuchMethodException");
        } catch (IllegalAccessException e) {
            ApkManagementLog.LOG.i(TAG, "invoke failed, IllegalAccessException");
        } catch (IllegalArgumentException e) {
            ApkManagementLog.LOG.i(TAG, "invoke failed, IllegalArgumentException");
        } catch (InvocationTargetException e) {
            ApkManagementLog.LOG.i(TAG, "invoke failed, InvocationTargetException");
        }
        // A failed invoke leaves invokeResult null; that result and any non-String[] result both
        // take the external-storage fallback.
        if (invokeResult == null || !(invokeResult instanceof String[])) {
            try {
                String canonicalPath = Environment.getExternalStorageDirectory().getCanonicalPath();
                stack.push(canonicalPath);
                for (String whitePath : WHITE_FILE_PATH) {
                    addWhiteFilePath(whiteList, canonicalPath + whitePath);
                }
                return;
            } catch (IOException e) {
                ApkManagementLog.LOG.e(TAG, "can not getCanonicalPath");
                return;
            }
        }
        String[] volumePaths = (String[]) invokeResult;
        // Example: paths {/storage/emulated/0, /storage/sdcard1} push both roots and add up to ten
        // canonical white-list entries per root.
        for (int i = 0; i < volumePaths.length; i++) {
            stack.push(volumePaths[i]);
            for (String whitePath : WHITE_FILE_PATH) {
                addWhiteFilePath(whiteList, volumePaths[i] + whitePath);
            }
        }
    }


    private static class WeChatDownloadFileFilter implements FileFilter {
        private String mFilter;

        public WeChatDownloadFileFilter(String filter) {
            this.mFilter = filter;
        }

        @Override
        public boolean accept(File file) {
            // Accepts only directories, rejecting any whose path ends with the given suffix.
            return file.isDirectory() && !file.getPath().endsWith(this.mFilter);
        }
    }
}
