/*
 * Resolves the on-disk resource directory of a quick app package, defaulting to the package on top
 * of AppLifecycleManager when no name is given. getCurrentRpkPath and getRpkPath("") both go
 * through getCurrentPackageName, and every lookup falls back to "" instead of null.
 */
package com.huawei.fastapp.api.utils;

import android.app.Application;
import android.text.TextUtils;

import com.huawei.fastapp.core.AppPackageInfo;
import com.huawei.fastapp.core.AppLifecycleManager;
import com.huawei.fastapp.utils.AppFileUtils;
import com.huawei.fastapp.utils.FastLogUtils;

import java.io.File;
import java.io.IOException;

public class RpkUtils {
    private static final String LOG_TAG = "RpkUtils";

    public static String getCurrentRpkPath() {
        // An empty name makes getRpkPath use the top package.
        return getRpkPath("");
    }

    public static String getCurrentPackageName() {
        String currentPkg = "";
        AppPackageInfo packageInfo = AppLifecycleManager.instance.getTopPackageInfo();
        if (packageInfo != null) {
            String packageName = packageInfo.getPackageName();
            // Whitespace-only names count as missing, so "  " yields "".
            if (packageName != null && !packageName.trim().equals("")) {
                currentPkg = packageName;
            }
        }
        return currentPkg;
    }

    /**
     * Obtains the rpk path.
     * @param pkgName pkgName
     * @return rpk Path
     */
    public static String getRpkPath(String pkgName) {
        if (TextUtils.isEmpty(pkgName)) {
            pkgName = getCurrentPackageName();
        }
        String rpkPath = "";
        Application application = AppLifecycleManager.instance.getApplication();
        // With no package or no Application, the result is "" without touching the file system.
        if (!pkgName.equals("") && application != null) {
            File rpkFile = AppFileUtils.getResourceEngineDir(application, pkgName, false);
            // A directory that does not exist, or whose canonical path throws, also yields "".
            if (rpkFile.exists()) {
                try {
                    rpkPath = rpkFile.getCanonicalPath();
                } catch (IOException e) {
                    FastLogUtils.e(LOG_TAG, "get rpk path error");
                }
            }
        }
        return rpkPath;
    }
}
