/*
 * Resolves the current app's package name through ActivityTracker and maps a package to its
 * resource-engine directory on disk, returning empty strings instead of null whenever something is
 * missing.
 */
package com.tortetia.litegames;

import android.app.Application;
import android.text.TextUtils;

import com.huawei.fastapp.core.ActivityTracker;
import com.huawei.fastapp.core.AppInfo2;
import com.huawei.fastapp.utils.AppFileUtils;
import com.huawei.fastapp.utils.FastLogUtils;

import java.io.File;
import java.io.IOException;

public class RpkUtils {
    private static final String TAG = "RpkUtils";

    /**
     * Blank or whitespace-only names count as missing, but a valid name is returned untrimmed.
     */
    public static String getCurrentPackageName() {
        AppInfo2 currentInfo = ActivityTracker.INSTANCE.getCurrentAppInfo();
        if (currentInfo != null) {
            String appPackage = currentInfo.getPackageName();
            if (appPackage != null && !appPackage.trim().equals("")) {
                return appPackage;
            }
        }
        return "";
    }

    public static String getCurrentRpkPath() {
        return getRpkPath("");
    }

    /**
     * A null or empty argument falls back to the current package. The canonical path is returned
     * only if the directory exists; an IOException is logged and yields an empty string.
     */
    public static String getRpkPath(String appPackage) {
        if (TextUtils.isEmpty(appPackage)) {
            appPackage = getCurrentPackageName();
        }
        Application context = ActivityTracker.INSTANCE.getApplication();
        if (!appPackage.equals("") && context != null) {
            File resourceEngineDir = AppFileUtils.getResourceEngineDir(context, appPackage, false);
            if (resourceEngineDir.exists()) {
                try {
                    return resourceEngineDir.getCanonicalPath();
                } catch (IOException e) {
                    FastLogUtils.e(TAG, "get rpk path error");
                }
            }
        }
        return "";
    }
}
