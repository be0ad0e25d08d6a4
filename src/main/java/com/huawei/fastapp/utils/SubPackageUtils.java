/*
 * Decides whether paths belong to an app's main package or to one of its subpackages, using the
 * subpackage map from the instance's package info. The map's values are directory prefixes and its
 * keys are the names reported. findSubPackageName does the prefix match for isValidAppIcon and
 * canAccessDistPath, and canAccessDistPath first strips the app's canonical root from absolute
 * paths. canAccessResource matches page and resource paths against the map on its own. The methods
 * only read the map and log problems through FastLogUtils.
 */
package com.huawei.fastapp.utils;

import android.text.TextUtils;
import android.util.Log;

import com.huawei.fastapp.core.FastSDKInstance;
import com.huawei.quickapp.framework.QASDKInstance;

import java.io.File;
import java.io.IOException;
import java.util.Map;

public class SubPackageUtils {
    private static final String TAG = "SubPackageUtils";

    /**
     * Returns true only when resPath lies under a subpackage directory other than the one holding
     * appPage. With values "pkgA" and "pkgB", appPage "pkgA/index" with resPath "pkgB/a.png" gives
     * true, while resPath "pkgA/a.png" or "img/a.png" gives false. An instance that is not a
     * FastSDKInstance always gives false.
     */
    public static boolean canAccessResource(QASDKInstance instance, String appPage, String resPath) {
        if (instance == null || TextUtils.isEmpty(resPath)) {
            FastLogUtils.e(TAG, "instance is null or resPath is empty!");
            return false;
        }
        String pure = File.separator;
        // A path with no separator cannot sit under any subpackage directory.
        if (!resPath.contains(pure)) {
            return false;
        }

        if (instance instanceof FastSDKInstance) {
            FastSDKInstance fastsdkInstance = (FastSDKInstance) instance;
            Map<String, String> subPackages = fastsdkInstance.getPackageInfo().getSubPackages();

            boolean isPageInSubPackage = false;
            String subPackageDir = "";
            for (Map.Entry<String, String> entry : subPackages.entrySet()) {
                // After the break, subPackageDir still holds the matching directory; it is read
                // only when a match was found.
                subPackageDir = entry.getValue();
                if (TextUtils.isEmpty(subPackageDir)) {
                    FastLogUtils.print2Ide(Log.ERROR, "subpackages define is error! resource is empty!");
                    continue;
                }
                // The separator is appended so that a directory "pkg" does not match a page under
                // "pkg2/".
                if (appPage.startsWith(subPackageDir + pure)) {
                    isPageInSubPackage = true;
                    break;
                }
            }

            if (isPageInSubPackage) {
                // The page's own subpackage is skipped, so only paths in other subpackages return
                // true.
                for (Map.Entry<String, String> entry : subPackages.entrySet()) {
                    String subPackage = entry.getValue();
                    if (subPackage.equals(subPackageDir)) {
                        continue;
                    }
                    if (resPath.startsWith(subPackage + pure)) {
                        return true;
                    }
                }
                return false;
            } else {
                // When the page is outside every subpackage, a resource in any subpackage gives
                // true.
                for (Map.Entry<String, String> entry : subPackages.entrySet()) {
                    String subPackage = entry.getValue();
                    if (resPath.startsWith(subPackage + pure)) {
                        return true;
                    }
                }
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * The icon must come from the main package: an empty path or a path under any subpackage
     * returns false, and any other path returns true.
     */
    public static boolean isValidAppIcon(String distPath, Map<String, String> subPackage) {
        if (TextUtils.isEmpty(distPath)) {
            FastLogUtils.print2Ide(Log.ERROR, "App Icon path is EMPTY!");
            return false;
        }
        String distPackage = findSubPackageName(distPath, subPackage);
        if (distPackage == null) {
            FastLogUtils.d(TAG, "distPath is in main package.");
            return true;
        }
        FastLogUtils.print2Ide(Log.ERROR, "App icon cannot use file of subpackage '" + distPackage + "'.");
        return false;
    }

    /**
     * Only a distPath that lies in a subpackage different from the current page's returns false;
     * an empty path, an app root that cannot be resolved, or a path no longer than the root all
     * return true.
     */
    public static boolean canAccessDistPath(String distPath, FastSDKInstance instance) {
        if (TextUtils.isEmpty(distPath)) {
            FastLogUtils.d(TAG, "dist path is empty.");
            return true;
        }
        String rootPath;
        try {
            rootPath = new File(instance.getPackageInfo().getAppPath()).getCanonicalPath();
        } catch (IOException e) {
            FastLogUtils.e(TAG, "get app Path failed!");
            return true;
        }
        // Guards the substring below, which drops as many leading characters as rootPath has.
        if (rootPath.length() >= distPath.length()) {
            FastLogUtils.e(TAG, "fullDistPath error!");
            return true;
        }
        // For example, root "/data/app/x" and distPath "/data/app/x/pkgA/a.png" give
        // "/pkgA/a.png"; findSubPackageName then drops the leading "/" and matches "pkgA".
        String fullPathPrefix = distPath.substring(rootPath.length());
        Map<String, String> subPackage = instance.getPackageInfo().getSubPackages();

        String distPackage = findSubPackageName(fullPathPrefix, subPackage);
        if (distPackage == null) {
            FastLogUtils.d(TAG, "distPath is in main package.");
            return true;
        }
        String appPage = instance.getAppContext().getPagePath();
        String pagePath = null;
        // appPage must be at least as long as rootPath. An equal length yields "", which
        // findSubPackageName treats as the main package, just as it treats a null pagePath.
        if (appPage != null && appPage.length() > rootPath.length() - 1) {
            pagePath = appPage.substring(rootPath.length());
        }
        String appPackage = findSubPackageName(pagePath, subPackage);
        // A file in the page's own subpackage is allowed; a subpackage file seen from the main
        // package (appPackage null) or from another subpackage is refused.
        if (distPackage.equals(appPackage)) {
            return true;
        }

        String message = (appPackage == null)
                ? "Main package cannot access subpackage '" + distPackage + "' file!"
                : "subpackages '" + appPackage + "' cannot access subpackage '" + distPackage + "' file!";

        message += "file: " + fullPathPrefix;
        FastLogUtils.print2Ide(Log.ERROR, message + "page: " + pagePath);
        return false;
    }

    /**
     * Returns the map key whose directory value equals distPath or is a prefix of it followed by
     * File.separator, or null for the main package. When directories overlap, the first entry in
     * the map's iteration order wins.
     */
    private static String findSubPackageName(String distPath, Map<String, String> subPackage) {
        if (TextUtils.isEmpty(distPath)) {
            FastLogUtils.e(TAG, "distPath is empty");
            return null;
        }
        if (subPackage == null || subPackage.size() == 0) {
            FastLogUtils.d(TAG, "subPackage is empty");
            return null;
        }

        // Only one leading "/" is removed, so "/pkgA/a.png" and "pkgA/a.png" match alike.
        if (distPath.startsWith("/")) {
            distPath = distPath.substring(1);
        }

        String distPackageDir;
        for (Map.Entry<String, String> entry : subPackage.entrySet()) {
            distPackageDir = entry.getValue();
            // An empty directory value is reported and skipped rather than used as a prefix.
            if (TextUtils.isEmpty(distPackageDir)) {
                FastLogUtils.print2Ide(Log.ERROR, "subpackages define is error! resource is empty!");
                continue;
            }
            if (distPath.equals(distPackageDir) || distPath.startsWith(distPackageDir + File.separator)) {
                return entry.getKey();
            }
        }
        return null;
    }
}
