/*
 * Carries the outcome of one download: the file that was written and an int error code, which
 * stays 0 until setErrorCode is called.
 */
package com.huawei.fastapp.app.download.bean;

import java.io.File;

public class DownLoadResponse {
    private File downloadFile;
    private int errorCode;

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public File getDownloadFile() {
        return downloadFile;
    }

    public void setDownloadFile(File downloadFile) {
        this.downloadFile = downloadFile;
    }
}
