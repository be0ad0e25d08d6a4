/*
 * Holds the shared state for model downloads: a temp directory under the app cache, a map of
 * in-flight tasks keyed by model name, and a callback proxy. The inner ProgressForwarder forwards
 * progress, error and completion to the current listener field and removes the finished model from
 * downloadTasks, so the map keeps only unfinished tasks. Helper methods check request headers,
 * report whether a model is downloading and normalize download URLs.
 */
package com.huawei.hms.mlsdk.model.download.custommodel;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hms.ml.common.utils.SmartLog;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * A class to manage model downloads.
 */
public class ModelDownloadManager {
    private static final String MODEL_TAG = "MLLocalModelManager";

    /**
     * The temporary download directory.
     */
    public String tempDirPath;

    /**
     * Keys are model names. ProgressForwarder removes entries by exact name, while isDownloading
     * matches names ignoring case.
     */
    public Map<String, DownloadTask2> downloadTasks = new HashMap<String, DownloadTask2>();

    /**
     * The callback proxy for download events (forwards them to the listener
     * and drops finished tasks)
     */
    public ProgressForwarder callbackProxy = new ProgressForwarder();

    /**
     * Download listener
     */
    public DownloadCallback listener;

    /**
     * Download manager setup
     */
    public ModelDownloadManager(WeakReference<Context> contextRef) {
        // With a null or cleared reference the constructor returns early, and tempDirPath stays
        // null.
        if (contextRef == null) {
            return;
        }
        Context ctx = contextRef.get();
        if (ctx == null) {
            return;
        }
        // Produces "<cache dir>/temp".
        this.tempDirPath = ctx.getCacheDir() + File.separator + "temp";
        final File tempDir = new File(tempDirPath);
        if (!tempDir.exists()) {
            // mkdir creates only the last directory level. A failure is logged but not thrown, so
            // later code may find the directory absent.
            boolean isMkdir = tempDir.mkdir();
            if (!isMkdir) {
                SmartLog.e(MODEL_TAG, "mkdir temp folder failed");
            }
        }
    }

    /**
     * Returns true when a required header is missing or empty, and false when all three are
     * present. An Authorization value of just "Bearer " counts as empty because the prefix is
     * stripped before the check. headers must be non-null.
     */
    public boolean validateHeaders(Map<String, String> headers) {
        if (TextUtils.isEmpty(headers.get("appId"))) {
            SmartLog.e(MODEL_TAG, "header app_id is empty");
            return true;
        }
        String authorization = headers.get("Authorization");
        if (authorization == null || TextUtils.isEmpty(
                authorization.replace("Bearer ", ""))) {
            SmartLog.e(MODEL_TAG, "header file api_key is empty");
            return true;
        }
        if (TextUtils.isEmpty(headers.get("X-Package-Name"))) {
            SmartLog.e(MODEL_TAG, "header file package_name is empty");
            return true;
        }
        return false;
    }

    /**
     * Scans every entry, so if keys differ only by case, the last match in iteration order wins. A
     * task counts as downloading only while its call field is non-null.
     */
    public boolean isDownloading(String modelName) {
        DownloadTask2 downloadTask = null;
        for (Map.Entry<String, DownloadTask2> entry : downloadTasks.entrySet()) {
            if (entry.getKey() != null && entry.getKey().equalsIgnoreCase(modelName)) {
                downloadTask = entry.getValue();
            }
        }
        if (downloadTask == null || downloadTask.call == null) {
            return false;
        }
        return true;
    }

    public String normalizeUrl(String url) {
        // extract string that starts from URL scheme end
        int pathIndexStart = url.indexOf("//");
        String trimmedUrl = url.substring(0, pathIndexStart);
        trimmedUrl += "//";

        String path = url.substring(pathIndexStart + 2);

        // replace all // to /
        path = path.replaceAll("/+", "/");
        trimmedUrl += path;
        return trimmedUrl;
    }

    public class ProgressForwarder implements DownloadCallback {
        @Override
        public void onProgress(long downloadedSize, long totalSize) {
            if (listener != null) {
                listener.onProgress(downloadedSize, totalSize);
            }
        }

        @Override
        public void onError(String modelName, Exception err) {
            if (listener != null) {
                listener.onError(modelName, err);
            }
            // Removal runs after the listener returns, so during the callback isDownloading can
            // still report this model.
            downloadTasks.remove(modelName);
        }

        @Override
        public void onComplete(String modelName, File value) {
            if (listener != null) {
                listener.onComplete(modelName, value);
            }
            downloadTasks.remove(modelName);
        }
    }
}
