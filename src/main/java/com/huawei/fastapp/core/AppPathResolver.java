package com.huawei.fastapp.core;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.fastapp.utils.AppFileUtils;
import com.huawei.fastapp.utils.FastLogUtils;

import java.io.File;
import java.io.IOException;

/**
 * Maps page-relative paths onto the app directory and returns "" for any result that resolves
 * outside it.
 */
public class AppPathResolver {
    private FastSDKInstance sdkInstance;
    private String basePath;

    public AppPathResolver(FastSDKInstance sdkInstance) {
        this.sdkInstance = sdkInstance;
    }

    /**
     * Prefers the UI context and falls back to the instance context when there is none.
     */
    private Context resolveContext() {
        Context context = sdkInstance.getUIContext();
        if (context == null) {
            context = sdkInstance.getContext();
        }
        return context;
    }

    /**
     * Cuts the path just after the first occurrence of the package name and compares that prefix
     * with the app path. Example: "/data/x/com.a.b/pages" with package "com.a.b" gives
     * "/data/x/com.a.b".
     */
    private boolean isInsideAppDir(String path) {
        String packageName = sdkInstance.getAppInfo().getPackageName();
        if (TextUtils.isEmpty(packageName)) {
            return false;
        } else {
            int end = path.indexOf(packageName) + packageName.length();
            // Keeps the substring end in range before cutting; the cut must end the path or a
            // folder name, so a sibling folder whose name only begins with the package is outside.
            if (end <= 0 || end > path.length()
                || (end < path.length() && path.charAt(end) != File.separatorChar)) {
                return false;
            } else {
                String appPath = path.substring(0, end);
                try {
                    // Both sides are made canonical, so ".." segments and symlinks do not affect
                    // the match.
                    if (new File(appPath).getCanonicalFile().equals(new File(sdkInstance.getAppInfo().getAppPath()).getCanonicalFile())) {
                        return true;
                    } else {
                        return false;
                    }
                } catch (Exception e) {
                    FastLogUtils.e("AppContext", "path is invalid");
                    return false;
                }
            }
        }
    }

    public File getPrivateDir() {
        return AppFileUtils.getPrivateDir(resolveContext(), sdkInstance.getAppInfo().getPackageName(), true);
    }

    public File getTempDir() {
        return AppFileUtils.getTempDir(resolveContext(), sdkInstance.getAppInfo().getPackageName(), true);
    }

    public File getCacheDir() {
        return AppFileUtils.getCacheDir(resolveContext(), sdkInstance.getAppInfo().getPackageName(), true);
    }

    public File getDataDir() {
        return AppFileUtils.getDataDir(resolveContext(), sdkInstance.getAppInfo().getPackageName(), true);
    }

    public FastSDKInstance getSdkInstance() {
        return sdkInstance;
    }

    public String getBasePath() {
        return basePath;
    }

    /**
     * Converts a relative path to absolute path
     * @param relativePath path relative to the base path, or to the app directory if it starts with "/"
     * @return relativePath as an absolute path, or "" if it lies outside the app directory
     */
    public String resolvePath(String relativePath) {
        String fullPath = "";

        // An empty path resolves to the app root itself.
        if (TextUtils.isEmpty(relativePath)) {
            return sdkInstance.getAppInfo().getAppPath();
        }

        try {
            File file;
            // A leading "/" means relative to the app root; anything else is relative to the base
            // path.
            if (relativePath.startsWith("/")) {
                file = new File(sdkInstance.getAppInfo().getAppPath() + relativePath);
            } else {
                file = new File(getBasePath() + File.separator + relativePath);
            }
            // Canonicalising collapses "..", so a path that climbs out of the app directory fails
            // the check below. On IOException fullPath stays "" and is returned unchanged.
            fullPath = file.getCanonicalPath();
        } catch (IOException e) {
            FastLogUtils.e("AppContext", "path is invalid IOException");
        }

        // 非空且不是应用目录下的绝对路径，不可访问
        if (!TextUtils.isEmpty(fullPath)) {
            if (!isInsideAppDir(fullPath)) {
                return "";
            }
        }
        return fullPath;
    }

    /**
     * Converts a relative path in an application to absolute path
     * @param relativePath path relative to the app directory
     * @return relativePath as an absolute path in an application, or "" if it lies outside the app directory
     */
    public String resolveAppPath(String relativePath) {
        String fullPath = "";

        try {
            // Every input here is taken relative to the app root, even one starting with "/".
            File file = new File(sdkInstance.getAppInfo().getAppPath() + File.separator + relativePath);
            fullPath = file.getCanonicalPath();
        } catch (IOException e) {
            FastLogUtils.e("AppContext", "path is invalid IOException");
        }

        // 非空且不是应用目录下的绝对路径，不可访问
        if (!TextUtils.isEmpty(fullPath)) {
            if (!isInsideAppDir(fullPath)) {
                return "";
            }
        }
        return fullPath;
    }

    /**
     * Sets a base path for resolving relative paths
     * @param basePath the base path used for resolving relative paths
     */
    public void setBasePath(String basePath) {
        this.basePath = basePath;
    }
}
