/*
 * Removes an app's separate WebView and texture directories under a host package's data directory.
 * clearWebViewData checks both identifiers, builds the package data path and passes it to
 * deleteSeparateDirs. deleteSeparateDirs tries each directory on its own and only logs the
 * outcome, returning nothing to the caller. deleteRecursively removes a tree depth first and
 * reports whether everything went.
 */
package com.huawei.fastapp.app.cachemanager;

import android.os.Environment;
import android.text.TextUtils;

import com.huawei.quickapp.framework.utils.QALogUtils;

import java.io.File;

/**
 * The HbsWebViewDataManager deletes the separate WebView data of an app by packageName.
 */
public class HbsWebViewDataManager {
    private static final String TAG = "HbsWebViewDataManager";

    /**
     * The system data directory path followed by "/data/"; appending a package name gives that
     * package's data directory.
     */
    private static final String DATA_PATH = Environment.getDataDirectory().getPath() + "/data/";

    /**
     * For dataPath "D/data/p" and applicationId "x", the targets are
     * "D/data/p/app_separate_webview/x" and "D/data/p/app_separate_textures/x".
     */
    private static void deleteSeparateDirs(String dataPath, String applicationId) {
        final String SEPARATE_WEB_DIR = "/app_separate_webview";
        final String SEPARATE_TEXTURE_DIR = "/app_separate_textures";

        String webViewDirPath = dataPath + SEPARATE_WEB_DIR;
        File webViewDir = new File(webViewDirPath, applicationId);

        if (deleteRecursively(webViewDir)) {
            QALogUtils.i(TAG, "delete separate WebViewDir successfully, AppName:" + applicationId);
        } else {
            QALogUtils.e(TAG, "delete separate WebViewDir failed, AppName:" + applicationId);
        }

        // The textures directory is attempted even when the WebView deletion failed, because that
        // result is only logged.
        String texturesDirPath = dataPath + SEPARATE_TEXTURE_DIR;
        File texturesDir = new File(texturesDirPath, applicationId);

        if (deleteRecursively(texturesDir)) {
            QALogUtils.i(TAG, "delete separate TexturesDir successfully, AppName:" + applicationId);
        } else {
            QALogUtils.e(TAG, "delete separate TexturesDir failed, AppName:" + applicationId);
        }
    }

    /**
     * Returns false for null or missing input and for anything neither file nor directory. A null
     * or empty listing deletes the directory directly, and the first child that fails stops the
     * walk.
     */
    private static boolean deleteRecursively(File file) {
        if (file == null || !file.exists()) {
            QALogUtils.e(TAG, "deleteFile: the file is null or not exist!");
            return false;
        }

        //delete the file if it is a file
        if (file.isFile()) {
            return file.delete();
        }

        // delete the dir if it is a dir
        if (file.isDirectory()) {
            File[] subFileFeatures = file.listFiles();
            if (subFileFeatures == null || subFileFeatures.length == 0) {
                return file.delete();
            }
            for (File subFileFeature : subFileFeatures) {
                if (!deleteRecursively(subFileFeature)) {
                    return false;
                }
            }
            return file.delete();
        }

        QALogUtils.e(TAG, "deleteFile: the file is not file or dir");
        return false;
    }

    /**
     * delete the HBS WebView data by packageName.
     * @param packageName the packageName.
     * @param applicationId the applicationId.
     */
    public static void clearWebViewData(String packageName, String applicationId) {
        // Both identifiers must be non-empty, since each becomes a path segment; otherwise nothing
        // is deleted.
        if (TextUtils.isEmpty(applicationId) || TextUtils.isEmpty(packageName)) {
            QALogUtils.e(TAG, "clearWebViewData: the applicationId or packageName is empty");
            return;
        }

        deleteSeparateDirs(DATA_PATH + packageName, applicationId);
    }
}
