/*
 * Hands a package file to a DownloadStatusCallback, either by fetching a URL synchronously through
 * the DownloadManager singleton or by copying a file that is already on the device into app
 * storage. Unless a required singleton is missing, each path ends with exactly one
 * onGetFastAppResponse call carrying the activity id, a result code and a file path. A code of 0
 * means success and 6 means an I/O failure. The network path also records start and end times on
 * the HbsFastAppProfile singleton and wraps its work in a trace section.
 */
package com.huawei.hbs2.framework.downloadinservice;

import com.huawei.hbs2.framework.downloadinservice.detect.RpkTypeDetectTask;
import com.huawei.hbs2.framework.fastdownload.DownLoadResponse;
import com.huawei.hbs2.framework.fastdownload.DownloadManager;
import com.huawei.hbs2.framework.fastdownload.DownloadRequest;
import com.huawei.hbs2.framework.helpers.HbsFastAppProfile;
import com.huawei.hbs2.framework.helpers.LogUtil;
import com.huawei.hbs2.framework.helpers.Trace;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Response;

public class NormalDownloadUsingFastAppStack {

    /**
     * Chunk size, in bytes, for each read and write in copyFile.
     */
    private static final int BUFFER_SIZE = 1024;

    /**
     * Copies srcFile byte for byte into dstFile, creating or overwriting it, and returns true only
     * once the whole stream has been copied; a missing source returns false without touching
     * dstFile, and any IOException is logged and becomes false.
     */
    private static boolean copyFile(File srcFile, File dstFile) {
        if (!srcFile.exists()) {
            LogUtil.error("copyFile error: the source file is not exist");
            return false;
        }

        InputStream is = null;
        OutputStream os = null;
        try {
            is = new FileInputStream(srcFile);
            os = new FileOutputStream(dstFile);
            byte[] buffer = new byte[BUFFER_SIZE];
            int length;
            while ((length = is.read(buffer)) > 0) {
                os.write(buffer, 0, length);
            }
            return true;
        } catch (IOException e) {
            LogUtil.error("copyFile write io exception");
        } finally {
            // Each stream is closed in its own try, so a failed close of one still lets the other
            // close; close errors are only logged and do not change the returned value.
            if (null != is) {
                try {
                    is.close();
                } catch (IOException e) {
                    LogUtil.error("copyFile is close io exception");
                }
            }

            if (null != os) {
                try {
                    os.close();
                } catch (IOException e) {
                    LogUtil.error("copyFile os close io exception");
                }
            }
        }
        return false;
    }

    /**
     * start normal download
     */
    public static void startDownload(DownloadParams params, Response response, byte[] resultBytes,
            DownloadStatusCallback callback) {
        // Without either singleton there is nothing to download with, so the method returns
        // without calling the callback at all.
        if (HbsFastAppProfile.getInstance() == null || DownloadManager.getInstance() == null) {
            LogUtil.error("startDownload: instance is null");
            return;
        }
        boolean errorCodeFlag;
        int errorCode;
        String localRes = "";
        Trace.beginSection("startDownloadFast");
        HbsFastAppProfile.getInstance().log("start normal download...");

        // These two timestamps bracket the synchronous download together with its result checks.
        HbsFastAppProfile.getInstance().selfPackageStartDownload = System.currentTimeMillis();

        DownloadRequest downloadRequest
                = new DownloadRequest(params.url, params.needCheckHash, params.hash, response,
                resultBytes, params.getDownloadLimitSize());
        // Blocks until the request finishes; the hash-check switch, expected hash and size limit
        // all come from params.
        DownLoadResponse downLoadResponse = DownloadManager.getInstance().downloadSync(downloadRequest, params.context);
        errorCode = downLoadResponse.getErrorCode();
        // 6 is the IO error code
        errorCodeFlag = errorCode != 6;
        if (!errorCodeFlag) {
            LogUtil.error("download file failed IO_ERROR");
        }
        // Any nonzero code fails, so code 6 produces both logs: the IO_ERROR message first, then
        // the OTHER_ERROR message, and the flag ends up false.
        errorCodeFlag = errorCodeFlag && (downLoadResponse.getErrorCode() == 0);
        if (!(downLoadResponse.getErrorCode() == 0)) {
            LogUtil.error("download file failed OTHER_ERROR");
        }
        if (errorCodeFlag) {
            try {
                // A zero code alone is not enough; the response must also carry a file whose
                // canonical path can be resolved, otherwise the flag flips to false.
                if (downLoadResponse.getDownloadFile() != null) {
                    localRes = downLoadResponse.getDownloadFile().getCanonicalPath();
                } else {
                    errorCodeFlag = false;
                    LogUtil.error("download file failed no File");
                }
            } catch (IOException e) {
                errorCodeFlag = false;
                LogUtil.error("download file failed no File!");
            }
        }
        HbsFastAppProfile.getInstance().selfPackageEndDownload = System.currentTimeMillis();
        if (errorCodeFlag) {
            // Reached only with code 0, so localRes holds the canonical path of the downloaded
            // file.
            callback.onGetFastAppResponse(params.activityId, downLoadResponse.getErrorCode(), localRes);
        } else {
            // On any failure a leftover downloaded file is deleted, and a failed delete is only
            // logged. The callback then gets the original code and an empty path, so a 0 code
            // without a file reaches it as 0 with "".
            if (downLoadResponse.getDownloadFile() != null && downLoadResponse.getDownloadFile().exists()) {
                if (!downLoadResponse.getDownloadFile().delete()) {
                    LogUtil.error("download file failed to delete temp file!");
                }
            }
            LogUtil.error("download file failed, return error message");
            callback.onGetFastAppResponse(params.activityId, errorCode, "");
        }
        Trace.endSection();
    }

    public static void startLocalDownload(DownloadParams params, DownloadStatusCallback callback) {
        // Resolves the on-device package path from the URL, then copies that file into the app
        // files directory under a name built from the current time in milliseconds, so the
        // callback receives the copy rather than the source.
        String localRpkPath = RpkTypeDetectTask.getLocalRpkPath(params.url);
        File rpkFile = new File(localRpkPath);
        File shadowFile = new File(params.context.getFilesDir(), System.currentTimeMillis() + "");
        if (!copyFile(rpkFile, shadowFile)) {
            LogUtil.error("startLocalDownload, copyFile io exception");
            // Copy failures report code 6 with a null path, whereas startDownload reports failures
            // with an empty string.
            callback.onGetFastAppResponse(params.activityId, 6, null);
            return;
        }

        String realLocalRpkPath = "";
        try {
            realLocalRpkPath = shadowFile.getCanonicalFile().getPath();
        } catch (IOException e) {
            LogUtil.error("startLocalDownload, copyFile io exception");
            callback.onGetFastAppResponse(params.activityId, 6, null);
            return;
        }
        callback.onGetFastAppResponse(params.activityId, 0, realLocalRpkPath);
    }
}
