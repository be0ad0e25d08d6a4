/*
 * Finds the preinstall directory or APK path for one of two known packages by searching the
 * system's scan-install list. getPreInstallPath gates on the system API level and maps the package
 * name to a keyword. It keeps list entries whose path contains that keyword. isRestoreApkInPath
 * confirms an entry by parsing its APK with PackageManager and comparing the package name, and the
 * first confirmed path is returned. Each failure or unmatched case yields an empty string, not
 * null.
 */
package com.huawei.quickgame.quickmodule.utils;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.huawei.android.app.PackageManagerEx;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.secure.android.common.util.SafeString;
import com.huawei.appgallery.base.os.HwSystemProperties;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * package util
 *
 */
public class PackageUtil {
    // LiteGames PackageName
    public static final String MINI_GAMES_PACKAGE_NAME = "com.tortetia.litegames";

    // GameCenter PackageName
    public static final String GAME_CENTER_PACKAGE_NAME = "com.huawei.gamebox";

    /**
     * Minimum value of ro.build.hw_emui_api_level for a lookup; below 22, or when the property is
     * missing and reads as 0, getPreInstallPath returns an empty string.
     */
    private static final int EMUI_10_0_1 = 22;
    private static final String TAG = "PackageUtil";

    private static String getApkCanonicalPath(File fileInfo) {
        String httpCanon = "";
        String fileName = fileInfo.getName();
        // The extension is the text after the last dot, compared case-insensitively, so "Game.APK"
        // qualifies while "game" or "game.apk.bak" give an empty string.
        int seperate = fileName.lastIndexOf('.');

        if (-1 != seperate
            && "apk".equalsIgnoreCase(SafeString.substring(fileName, seperate + 1))) {
                try {
                    httpCanon = fileInfo.getCanonicalPath();
                } catch (IOException e) {
                    // On IOException the empty string is returned, which callers treat as no APK
                    // found.
                    FastLogUtils.e(TAG, "get find apk path IOException:", e);
                }
        }
        return httpCanon;
    }

    public static String getPreInstallPath(PackageManager pm, String packageName) {
        String emuiValue = String.valueOf(getUIAPILevel());
        FastLogUtils.i(TAG, "emuiValue：" + emuiValue);
        if (Integer.parseInt(emuiValue) < EMUI_10_0_1) {
            return "";
        }
        String nameStr = "";
        // Only the two package-name constants match, case-insensitively; any other name, null
        // included, gets no keyword and returns early.
        if (MINI_GAMES_PACKAGE_NAME.equalsIgnoreCase(packageName)) {
            nameStr = "litegames";
        } else if (GAME_CENTER_PACKAGE_NAME.equalsIgnoreCase(packageName)) {
            nameStr = "gamebox";
        }
        if (TextUtils.isEmpty(nameStr)) {
            return "";
        }
        try {
            List<String> preInstallList = PackageManagerEx.getScanInstallList();
            if (preInstallList != null && preInstallList.size() > 0) {
                FastLogUtils.i(TAG, "preInstallList size is greater than 0");
                for (String path : preInstallList) {
                    // A substring test on the lowercased path can match several entries; the
                    // archive check decides which one holds the package.
                    if (path.toLowerCase(Locale.US).contains(nameStr)) {
                        if (isRestoreApkInPath(pm, path, packageName)) {
                            FastLogUtils.i(TAG, "preInstall path: " + path);
                            return path;
                        }
                    }
                }
            }
        } catch (Exception e) {
            FastLogUtils.e(TAG, "Get install list exception.");
        }
        return "";
    }

    /**
     * current emui api level
     *
     * @return emui api level
     */
    private static int getUIAPILevel() {
        return HwSystemProperties.getInt("ro.build.hw_emui_api_level", 0);
    }

    private static boolean isRestoreApkInPath(PackageManager pm, String apkRestorePath,
        String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            FastLogUtils.w(TAG, "targetPackage is empty");
            return false;
        }
        String httpCanon = "";
        File scannerFile = new File(apkRestorePath);
        // For a directory, the first non-directory child with an .apk extension is used, in
        // listFiles order; subdirectories are not searched. A plain path is checked as an APK
        // itself.
        if (scannerFile.isDirectory()) {
            File[] fileList = scannerFile.listFiles();
            if (fileList != null && fileList.length > 0) {
                FastLogUtils.i(TAG, "fileList length is greater than 0");
                for (File fileInfo : fileList) {
                    if (!fileInfo.isDirectory()) {
                        httpCanon = getApkCanonicalPath(fileInfo);
                        if (!TextUtils.isEmpty(httpCanon)) {
                            break;
                        }
                    }
                }
            }
        } else {
            httpCanon = getApkCanonicalPath(scannerFile);
        }
        if (!TextUtils.isEmpty(httpCanon)) {
            // Flags 0 asks only for basic package info; an unparsable file gives null and falls
            // through to false.
            PackageInfo pkgInfo = pm.getPackageArchiveInfo(httpCanon, 0);
            if (pkgInfo != null) {
                FastLogUtils.i(TAG, "pkgInfoName=" + pkgInfo.packageName);
                return packageName.equalsIgnoreCase(pkgInfo.packageName);
            }
        }
        FastLogUtils.w(TAG, "pkgInfoName not found");
        return false;
    }
}
