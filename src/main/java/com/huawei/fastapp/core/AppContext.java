package com.huawei.fastapp.core;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.fastapp.api.utils.FileUtil;
import com.huawei.fastapp.utils.AppFileUtils;
import com.huawei.fastapp.utils.FastLogUtils;

import java.io.File;
import java.io.IOException;

/**
 * Context for JS app, providing path manipulation method
 */
public class AppContext {

    private String pagePath;

    private FastSDKInstance instance;

    /**
     * constructor
     *
     * @param instance The integrated instance
     */
    public AppContext(FastSDKInstance instance) {
        this.instance = instance;
    }

    /**
     * Prefers the UI context and falls back to the application context when no UI context is
     * attached.
     */
    private Context getContext() {
        Context ctx = instance.getUIContext();
        return ctx == null ? instance.getContext() : ctx;
    }

    /**
     * check the dir is inside the app's dir
     */
    private boolean isInsideAppDir(String dir) {
        // Takes the prefix of dir up to the end of the first package-name match and compares its
        // canonical form with the canonical app path. If the name does not occur, loc is -1 and
        // the first length-1 characters are checked the same way. The prefix must end dir or be
        // followed by a separator, so a sibling dir whose name only begins with it is outside.
        String packageName = instance.getPackageInfo().getPackageName();
        // An empty package name makes every path count as outside, so all resolvers return an
        // empty string.
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        int loc = dir.indexOf(packageName);
        int episodeLoc = loc + packageName.length();
        // Keeps substring in bounds, e.g. a 3-char name found at index 10 of a 20-char dir gives
        // the prefix dir[0..13).
        if (episodeLoc > 0 && episodeLoc <= dir.length()
            && (episodeLoc == dir.length() || dir.charAt(episodeLoc) == File.separatorChar)) {
            String packageDir = dir.substring(0, episodeLoc);
            try {
                return new File(packageDir).getCanonicalFile()
                    .equals(new File(instance.getPackageInfo().getAppPath()).getCanonicalFile());
            } catch (Exception e) {
                FastLogUtils.e("AppContext", "path is invalid");
            }
        }
        return false;
    }

    public File getCacheDir() {
        return AppFileUtils.getExternalFilesEngineDir(getContext(), instance.getPackageInfo().getPackageName(), true);
    }

    public File getFilesDir() {
        return AppFileUtils.getCacheEngineDir(getContext(), instance.getPackageInfo().getPackageName(), true);
    }

    public File getResourceDir() {
        return AppFileUtils.getResourceEngineDir(getContext(), instance.getPackageInfo().getPackageName(), true);
    }

    /**
     * The app's root dir: the unpacked package path that "/" paths resolve against.
     */
    public File getRootDir() {
        return new File(instance.getPackageInfo().getAppPath());
    }

    public File getTempDir() {
        return AppFileUtils.getFilesEngineDir(getContext(), instance.getPackageInfo().getPackageName(), true);
    }

    public FastSDKInstance getInstance() {
        return instance;
    }

    public String getPagePath() {
        return pagePath;
    }

    /**
     * Resolve a path to absolute path.
     * return the app path if the path is empty(length is zero)
     * if path is like "/common/abc", resolve path to "{appPath}/common/abc"
     * otherwise, concatenate the current page path, e.g. "{pagePath}/" + "common/abc"
     *
     * @param path fastapp path, which may be a relative file path on fastapp, for example: /common/icon.png
     * @return the resolved path, or an empty string if it lies outside the app's dir
     */
    public String resolveAppPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return instance.getPackageInfo().getAppPath();
        }

        String ret;
        try {
            if (path.startsWith("/")) {
                // Canonicalising resolves ".." before the containment check, so "/../other" lands
                // above the app path and is rejected below.
                ret = new File(instance.getPackageInfo().getAppPath() + path).getCanonicalPath();
            } else {
                // The page path must be set first; a null page path is concatenated as the text
                // "null".
                ret = new File(getPagePath() + File.separator + path).getCanonicalPath();
            }
        } catch (IOException e) {
            ret = "";
            FastLogUtils.e("AppContext", "path is invalid IOException");
        }

        // An empty ret means canonicalisation failed and is returned as is, so empty covers both
        // failure and outside.
        if (!TextUtils.isEmpty(ret) && !isInsideAppDir(ret)) {
            return "";
        }
        return ret;
    }

    /**
     * Resolve path to "{quickapp-path}/" + path
     * for example: /common/icon.png -> "{quickapp-path}/common/icon.png"
     *
     * @param path fastapp path, which may be a relative file path on fastapp, for example: /common/icon.png
     * @return the resolved path, or an empty string if it lies outside the app's dir
     */
    public String resolvePackagePath(String path) {
        String ret;
        try {
            // Always joined under the app path, with no page-relative branch and no empty-path
            // shortcut; an empty path resolves to the app path itself.
            ret = new File(instance.getPackageInfo().getAppPath() + File.separator + path).getCanonicalPath();
        } catch (IOException e) {
            ret = "";
            FastLogUtils.e("AppContext", "path is invalid IOException");
        }

        if (!TextUtils.isEmpty(ret) && !isInsideAppDir(ret)) {
            return "";
        }
        return ret;
    }

    /**
     * Resolve path to page path.
     *
     * @param appContext fastapp context
     * @param path fastapp path, which may be a relative file path on fastapp, for example: "common/icon.png"
     * @return resolvedPath for example: {quickapp-path}/js/account/common/aaa.png
     */
    public String resolvePagePath(AppContext appContext, String path) {
        if (TextUtils.isEmpty(path)) {
            return instance.getPackageInfo().getAppPath();
        }

        String ret;
        try {
            if (path.startsWith("/")) {
                ret = new File(instance.getPackageInfo().getAppPath() + path).getCanonicalPath();
            } else if (path.startsWith("..")) {
                ret = new File(getPagePath() + File.separator + path).getCanonicalPath();
            } else {
                ret = FileUtil.resolvePageFilePath(instance, path);
            }
        } catch (IOException e) {
            ret = "";
            FastLogUtils.e("AppContext", "path is invalid IOException");
        }

        if (!TextUtils.isEmpty(ret) && !isInsideAppDir(ret)) {
            return "";
        }
        return ret;
    }

    /**
     * set the integrated instance
     */
    public void setInstance(FastSDKInstance instance) {
        // Replacing the instance changes which package name and app path later resolutions are
        // checked against.
        this.instance = instance;
    }

    /**
     * set the current page path
     */
    public void setPagePath(String pagePath) {
        this.pagePath = pagePath;
    }

}
