/*
 * Applies a downloaded diff patch to an existing source file to build a destination file, then
 * checks the result by comparing its SHA-256 hash, ignoring case, with an expected hash. The patch
 * path and expected hash come from the two-argument constructor or the setters and should be set
 * before merge is called. merge returns a status code, records the patcher's raw result in
 * errorCode, and keeps the computed hash for callers to read afterwards.
 */
package com.huawei.appgallery.downloadengine.impl.smartmerge;

import com.huawei.appgallery.downloadengine.DownloadEngineLog;
import com.huawei.appgallery.apppatchso.api.AppPatch;
import com.huawei.appmarket.sdk.foundation.utils.FileUtil;

/**
 * merge the download patch file
 */
public class ApkMerge {

    public static final int SUCCESS = 0;
    public static final int FAILED = 1;
    public static final int DEST_FILE_HASH_NOT_MATCH = 3;
    public static final int SRC_FILE_ERR = 4;
    private static final String TAG = "ApkMerge";
    private String patchFile;
    private String destFileHashCode;
    private String destFileCalculateHashCode;
    /**
     * Holds the raw patcher result, or 4 when the source is missing; a hash mismatch does not
     * change it.
     */
    private int errorCode = 0;


    public ApkMerge() {
    }

    public ApkMerge(String pathcFileName, String hashCode) {
        this.patchFile = pathcFileName;
        this.destFileHashCode = hashCode;
    }

    public String getDestFileCalculateHashCode() {
        return destFileCalculateHashCode;
    }

    public void setDestFileCalculateHashCode(String destFileCalculateHashCode) {
        this.destFileCalculateHashCode = destFileCalculateHashCode;
    }

    public String getDestFileHashCode() {
        return destFileHashCode;
    }

    public void setDestFileHashCode(String destFileHashCode) {
        this.destFileHashCode = destFileHashCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getPatchFile() {
        return patchFile;
    }

    public void setPatchFile(String patchFile) {
        this.patchFile = patchFile;
    }

    /**
     * Returns 0 on success, 4 when the source file is missing or the patcher reports 4, 3 when the
     * hashes differ, and any other patcher code plus 100.
     */
    public int merge(String sourceFile, String destFile) {
        if (!FileUtil.isFileExist(sourceFile)) {
            errorCode = SRC_FILE_ERR;
            return SRC_FILE_ERR;
        }

        errorCode = AppPatch.mergeDiffPatch(sourceFile, destFile, patchFile);
        if (SUCCESS != errorCode) {
            if (SRC_FILE_ERR == errorCode) {
                return SRC_FILE_ERR;
            } else {
                // The offset keeps patcher codes apart from this class's own codes: a raw 1
                // becomes 101, while errorCode still holds 1.
                return errorCode + 100;
            }
        }

        destFileCalculateHashCode = FileUtil.getFileHashData(destFile, "SHA-256");
        // A null computed hash, or a null expected hash, fails this test and is reported as a
        // mismatch.
        if (destFileCalculateHashCode != null && destFileCalculateHashCode.equalsIgnoreCase(destFileHashCode)) {

            return SUCCESS;
        }
        DownloadEngineLog.LOG.e(TAG, "destFileCalculateHashCode=" + destFileCalculateHashCode + ", destFileHashCode=" + destFileHashCode);
        return DEST_FILE_HASH_NOT_MATCH;
    }
}
