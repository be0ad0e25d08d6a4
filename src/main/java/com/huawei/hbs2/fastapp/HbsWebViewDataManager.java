/*
 * Deletes one fast app's separate webview and textures directories from a host app's data
 * directory. clearWebViewData checks both names and builds the host's data path.
 * clearSpecificWebViewDataDir then removes {base}/app_separate_webview/{package} and
 * {base}/app_separate_textures/{package} through the recursive deleteFile, logging each outcome.
 */
package com.huawei.hbs2.fastapp;

import android.os.Environment;
import android.text.TextUtils;

import com.huawei.quickapp.framework.utils.QALogUtils;

import java.io.File;

/**
 * webview data clear manager.
 */
public class HbsWebViewDataManager {

    private static final String TAG = "HbsWebViewDataManager";

    /**
     * The system data directory followed by "/data/"; appending the application id gives the
     * host's own data directory.
     */
    private static final String BASE_DATA_DIR = Environment.getDataDirectory().getPath() + "/data/";

    private static final String WEBVIEW_SEPARATE_DIR = "/app_separate_webview";

    private static final String TEXTURES_SEPARATE_DIR = "/app_separate_textures";

    // clear the separate webview and textures data of one fast app
    public static void clearWebViewData(String applicationId, String fastAppPackageName) {
        // If either name is empty, the method returns without deleting anything.
        if (TextUtils.isEmpty(fastAppPackageName) || TextUtils.isEmpty(applicationId)) {
            QALogUtils.e(TAG, "clearWebViewData: the applicationId or packageName is empty");
            return;
        }
        // /data/data/{applicationId}
        String baseDir = BASE_DATA_DIR + applicationId;
        clearSpecificWebViewDataDir(baseDir, fastAppPackageName);
    }

    private static void clearSpecificWebViewDataDir(String baseDir, String fastAppPackageName) {
        String separateWebViewDir = baseDir + WEBVIEW_SEPARATE_DIR;
        File deleteWebViewDir = new File(separateWebViewDir, fastAppPackageName);
        if (deleteFile(deleteWebViewDir)) {
            QALogUtils.i(TAG, "delete separate WebViewDir successfully, AppName:" + fastAppPackageName);
        } else {
            QALogUtils.e(TAG, "delete separate WebViewDir failed, AppName:" + fastAppPackageName);
        }

        // Textures cleanup runs even when the webview deletion failed, because each result is only
        // logged.
        String separateTexturesDir = baseDir + TEXTURES_SEPARATE_DIR;
        File deleteTexturesDir = new File(separateTexturesDir, fastAppPackageName);
        if (deleteFile(deleteTexturesDir)) {
            QALogUtils.i(TAG, "delete separate TexturesDir successfully, AppName:" + fastAppPackageName);
        } else {
            QALogUtils.e(TAG, "delete separate TexturesDir failed, AppName:" + fastAppPackageName);
        }
    }

    /**
     * Deletes recursively: a file is deleted directly, and a directory's children are deleted
     * depth-first before the directory itself. It returns false for a missing path, for a path
     * that is neither a file nor a directory, or as soon as any child fails, which leaves later
     * children in place.
     */
    private static boolean deleteFile(File deleteFile) {
        if (deleteFile == null || !deleteFile.exists()) {
            QALogUtils.e(TAG, "deleteFile: the file is null or not exist!");
            return false;
        }

        if (deleteFile.isFile()) {
            return deleteFile.delete();
        } else if (deleteFile.isDirectory()) {
            File[] fileArray = deleteFile.listFiles();
            // listFiles returns null on an I/O error. Both null and empty go straight to deleting
            // the directory, and that delete fails if the directory still has entries.
            if (fileArray == null || fileArray.length == 0) {
                return deleteFile.delete();
            }

            for (File file : fileArray) {
                if (!deleteFile(file)) {
                    return false;
                }
            }
            return deleteFile.delete();
        } else {
            QALogUtils.e(TAG, "deleteFile: the file is not file or dir");
            return false;
        }
    }
}
