/*
 * Builds the list of storage roots to scan for APKs and a whitelist of canonical paths to leave
 * out. collectScanDirs is the entry point. It whitelists a few app-private and fixed system paths,
 * then checks storage permission on API 23 and later. Next it enumerates storage volumes through
 * reflection on StorageManager: getVolumeList, or getVolumePaths on the legacy branch. Each root
 * is added to the scan stack, and the CACHE_DIRS and WECHAT_DIRS subpaths under it are
 * whitelisted. The app's own cache directory is pushed last. The caller supplies both collections,
 * and they are only ever appended to.
 */
package com.tortetia.litegames;

import android.Manifest;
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

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Stack;

/**
 * 提供APK扫描目录及白名单路径
 */
public class ApkScanDirUtils {
    private static final String TAG = "ApkScanDirUtils";

    // 获取华为备份 目录
    private static final String[] CACHE_DIRS = {"/Huawei/Backup", "/HuaweiBackup", "/backup",
        // 获取支付宝缓存目录
        "/alipay/multimedia/",
        // 获取腾讯QQ缓存目录
        "/tencent/MobileQQ/diskcache", "/tencent/MobileQQ/pddata",
        // 获取新浪缓存目录
        "/sina/weibo/small_page",
        // 陌陌缓存文件
        "/immomo/mk/offline/", "/immomo/imgcache/",
        // 微信相关
        "/Android/data/com.tencent.mm/cache"};


    /**
     * Relative directories under each storage root. addWeChatFiles whitelists their immediate
     * subdirectories, except the one whose path ends in "/Download".
     */
    static final String[] WECHAT_DIRS = {
        // 微信目录，其下除Download外的子目录加入白名单
        "/tencent/MicroMsg", "/Tencent/MicroMsg", "/Android/data/com.tencent.mm/MicroMsg"};

    /**
     * ExcludeSuffixFilter 需要排除的列表
     */
    private static class ExcludeSuffixFilter implements FileFilter {
        private String suffix;

        public ExcludeSuffixFilter(String suffix) {
            this.suffix = suffix;
        }

        /**
         * Accepts only directories whose full path does not end with suffix; regular files are
         * always rejected. Example: with wechatDir "/a/b" the suffix is "/a/b/Download", so
         * "/storage/x/a/b/Download" is rejected and "/storage/x/a/b/c" is accepted.
         */
        @Override
        public boolean accept(File pathname) {
            return pathname.isDirectory() && !pathname.getPath().endsWith(this.suffix);
        }
    }

    /**
     * Pushes the canonical app cache directory onto the scan stack. If canonicalization throws,
     * nothing is pushed and only a log line is written.
     */
    private static void addCacheDir(Activity context, Stack<String> scanDirs) {
        String cacheDir;
        try {
            File cachePath = context.getCacheDir();
            cacheDir = cachePath == null ? "" : cachePath.getCanonicalPath();
            scanDirs.push(cacheDir);
        } catch (IOException e) {
            ApkScanLog.LOG.info(TAG, "can not get cache dir.");
        }
    }


    /**
     * Whitelists the canonical paths of "tmp" and "SkinResource" under the AppStorage root, added
     * directly rather than through addCanonicalPath. Each is added only if its canonicalization
     * succeeded, and nothing is added when the provider returns null.
     */
    private static void addSkinWhiteList(ArrayList<String> whiteList) {

        if (whiteList == null) {
            ApkScanLog.LOG.error(TAG, "addDownloadFileToWhiteList; whiteList is null.");
            return;
        }

        String tmpFilePath = null;
        String skinResourcePath = null;

        AppStorage ag = AppStorageProvider.get();
        if (ag != null) {
            File tmpFile = new File(ag.getRootDir(), "tmp");
            try {
                tmpFilePath = tmpFile.getCanonicalPath();
            } catch (IOException e) {
                ApkScanLog.LOG.error(TAG, "tmp file error.");
            }

            File skinResourceFile = new File(ag.getRootDir(), "SkinResource");
            try {
                skinResourcePath = skinResourceFile.getCanonicalPath();
            } catch (IOException e) {
                ApkScanLog.LOG.error(TAG, "skin resource file error.");
            }
        }

        if (tmpFilePath != null) {
            whiteList.add(tmpFilePath);
        }

        if (skinResourcePath != null) {
            whiteList.add(skinResourcePath);
        }
    }

    /**
     * Whitelists each immediate subdirectory of canonicalPath + wechatDir, leaving out the
     * Download one. The filter suffix includes wechatDir, so it matches the end of the child's
     * full path.
     */
    private static void addWeChatFiles(ArrayList<String> whiteList, String canonicalPath, String wechatDir) {
        if (null == whiteList || TextUtils.isEmpty(canonicalPath) || TextUtils.isEmpty(wechatDir)) {
            return;
        }
        String weChatPath = canonicalPath + wechatDir;
        FileFilter fileFilter = new ExcludeSuffixFilter(wechatDir + "/Download");
        // listFiles returns null when the directory is missing or unreadable, so a volume without
        // this directory just logs and returns.
        File[] weChatFiles = new File(weChatPath).listFiles(fileFilter);
        if (weChatFiles == null || weChatFiles.length == 0) {
            ApkScanLog.LOG.error(TAG, "addWeChatFileToWhiteList: the weChatFiles is null or length is 0");
            return;
        }
        String weChatFilePathTemp = "";
        for (File weChatFile : weChatFiles) {
            if (null == weChatFile) {
                continue;
            }
            try {
                weChatFilePathTemp = weChatFile.getCanonicalPath();
            } catch (IOException e) {
                ApkScanLog.LOG.error(TAG, "addWeChatFileToWhiteList: file getCanonicalPath IOException.");
                // Reset so that a failed canonicalization is skipped below instead of reusing the
                // previous iteration's path.
                weChatFilePathTemp = "";
            }
            if (TextUtils.isEmpty(weChatFilePathTemp)) {
                continue;
            }
            addCanonicalPath(whiteList, weChatFilePathTemp);
        }
    }

    /**
     * Canonicalizes the path and appends it to whiteList; the path need not exist for
     * getCanonicalPath to succeed. Duplicates are not filtered, and this is how every whitelist
     * entry outside addSkinWhiteList is added.
     */
    private static void addCanonicalPath(ArrayList<String> whiteList, String weChatPath) {
        try {
            String weChatCanonicalPath = new File(weChatPath).getCanonicalPath();
            whiteList.add(weChatCanonicalPath);
        } catch (IOException e) {
            ApkScanLog.LOG.error(TAG, "error path:" + weChatPath);
        }
    }

    /**
     * 如果没有权限，则触发权限请求，等待授权
     *
     * @param activity 当前Activity
     * @param requestCode 权限请求码
     * @return 已有权限返回true，否则返回false
     */
    @TargetApi(Build.VERSION_CODES.M)
    public static boolean checkPermission(Activity activity, int requestCode) {
        // On API levels 9 to 16, a granted WRITE_MEDIA_STORAGE counts as permission (0 is
        // PERMISSION_GRANTED). Otherwise WRITE_EXTERNAL_STORAGE decides. When it is denied, a
        // runtime request is issued with requestCode and false is returned at once, so the caller
        // must rerun its work after the permission result; a failed request is only logged.
        int apiVer = OsVersionUtil.getVersionCode();
        // 版本号在[9, 17)之间且已有WRITE_MEDIA_STORAGE权限时直接视为有权限
        if (apiVer >= 9 && apiVer < 17) {
            if (0 == activity
                    .checkSelfPermission("android.permission.WRITE_MEDIA_STORAGE")) {
                return true;
            }
        }
        if (PackageManager.PERMISSION_DENIED == activity
            .checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            try {
                activity.requestPermissions(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
            } catch (Exception e) {
                ApkScanLog.LOG.error(TAG, "checkPermission: request permissions exception!");
            }
            return false;
        }
        return true;
    }

    /**
     * 将扫描目录压栈，方便DFS扫描和根据路径名屏蔽扫描的应用目录
     *
     * @param context 上下文
     * @return 是否获取到了权限，获取到权限返回true，继续执行。否则返回false。
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public static boolean collectScanDirs(final Activity context, final Stack<String> scanDirs,
            ArrayList<String> whiteList) {
        StorageManager sm = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);

        // These three whitelist entries are added before the permission check, so whiteList
        // already holds them even when false is returned.
        addSkinWhiteList(whiteList);
        String path = "/mnt/asec";
        addCanonicalPath(whiteList, path);

        path = "/mnt/secure";
        addCanonicalPath(whiteList, path);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityStateUtil.isUnavailable(context)) {
                return false;
            }
            // The permission result comes back to the activity with request code 10001.
            if (!checkPermission(context, 10001)) {
                ApkScanLog.LOG.warn(TAG,"no permission");
                return false;
            }
            try {
                // Each volume's path is used as returned, not canonicalized, as a scan root.
                // CACHE_DIRS and WECHAT_DIRS are resolved relative to that path.
                Method getVolumeList = StorageManager.class.getMethod("getVolumeList");
                Object result = getVolumeList.invoke(sm);
                for (StorageVolume e : (StorageVolume[]) result) {
                    Method getPath = StorageVolume.class.getMethod("getPath");
                    String canonicalPath = (String) getPath.invoke(e);
                    scanDirs.add(canonicalPath);
                    for (String cacheDir : CACHE_DIRS) {
                        String cachePath = canonicalPath + cacheDir;
                        addCanonicalPath(whiteList, cachePath);
                    }
                    for (String wechatDir : WECHAT_DIRS) {
                        addWeChatFiles(whiteList, canonicalPath, wechatDir);
                    }
                }

            } catch (NoSuchMethodException e) {
                // Any reflection failure ends the volume loop. Roots already added stay, and the
                // method still pushes the cache dir and returns true.
                ApkScanLog.LOG.error(TAG, "can not find method" + e.toString());
            } catch (IllegalAccessException e) {
                ApkScanLog.LOG.error(TAG, "can not find method" + e.toString());
            } catch (InvocationTargetException e) {
                ApkScanLog.LOG.error(TAG, "can not find method" + e.toString());
            }
        } else {
            collectLegacyDirs(scanDirs, sm, whiteList);
        }
        // Pushed last, so a caller popping the stack gets the app cache directory first.
        addCacheDir(context, scanDirs);
        return true;
    }

    /**
     * "/HWUserData" is always pushed as a root, with its CACHE_DIRS whitelisted. Volume paths then
     * come from getVolumePaths, called through reflection, and reflection failures are only
     * logged.
     */
    private static void collectLegacyDirs(Stack<String> scanDirs, StorageManager sm, ArrayList<String> whiteList) {
        scanDirs.push("/HWUserData");
        for (String cacheDir : CACHE_DIRS) {
            String cachePath = "/HWUserData" + cacheDir;
            addCanonicalPath(whiteList, cachePath);
        }
        Method rmVolumePathMethod = null;
        Object result = null;
        try {
            rmVolumePathMethod = StorageManager.class.getMethod("getVolumePaths");
            result = rmVolumePathMethod.invoke(sm);
        } catch (NoSuchMethodException e) {
            ApkScanLog.LOG.info(TAG, "invoke failed, NoSuchMethodException");
        } catch (IllegalAccessException e) {
            ApkScanLog.LOG.info(TAG, "invoke failed, IllegalAccessException");
        } catch (IllegalArgumentException e) {
            ApkScanLog.LOG.info(TAG, "invoke failed, IllegalArgumentException");
        } catch (InvocationTargetException e) {
            ApkScanLog.LOG.info(TAG, "invoke failed, InvocationTargetException");
        }
        // Runs if reflection failed or returned something other than String[]. It falls back to
        // the canonical primary external storage directory, and a canonicalization failure there
        // adds no further root.
        if (result == null || !(result instanceof String[])) {
            File exPath = Environment.getExternalStorageDirectory();
            String canonicalPath = null;
            try {
                canonicalPath = exPath.getCanonicalPath();
                scanDirs.push(canonicalPath);
                for (String cacheDir : CACHE_DIRS) {
                    String cachePath = canonicalPath + cacheDir;
                    addCanonicalPath(whiteList, cachePath);
                }
            } catch (IOException e) {
                ApkScanLog.LOG.error(TAG, "can not getCanonicalPath");
            }
        } else {
            // Each returned path is pushed as given, without canonicalization, while its
            // CACHE_DIRS entries are canonicalized.
            String[] pathes = (String[]) result;
            for (int i = 0; i != pathes.length; ++i) {
                scanDirs.push(pathes[i]);
                for (String cacheDir : CACHE_DIRS) {
                    String cachePath = pathes[i] + cacheDir;
                    addCanonicalPath(whiteList, cachePath);
                }
            }
        }
    }

}
