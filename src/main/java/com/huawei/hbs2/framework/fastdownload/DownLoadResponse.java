/*
 * Carries the outcome of one download: the written file on success and an error code from
 * LoadErrorCode otherwise.
 */
package com.huawei.hbs2.framework.fastdownload;

import java.io.File;

/**
 * 功 能：下载回包
 */
public class DownLoadResponse {
    private File downloadFile;

    /**
     * Defaults to 0, which equals LoadErrorCode.SUCCESS, so a response whose code was never set
     * reads as a success.
     */
    private int errorCode;

    /**
     * getDownloadFile
     *
     * @return File
     */
    public File getDownloadFile() {
        return downloadFile;
    }

    /**
     * getErrorCode
     *
     * @return int
     */
    public int getErrorCode() {
        return errorCode;
    }

    /**
     * setDownloadFile
     *
     * @param downloadFile
     */
    public void setDownloadFile(File downloadFile) {
        this.downloadFile = downloadFile;
    }

    /**
     * setErrorCode
     *
     * @param errorCode
     */
    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }
}
