/*
 * Plain mutable holder for one download's state, passed to DownloadStatusCallback as a list and to
 * DownloadProgressCallback singly. DownloadUiData extends it and copies all three fields through
 * the three-argument constructor.
 */
package com.tortetia.litegames;

/**
 * Status of one package's download as reported to download listeners: package name, status code
 * and progress in percent (0 until set).
 */
public class DownloadStatusInfo {
    private String packageName;
    private int status;
    private int progress;

    /**
     * Leaves packageName null and both status and progress at 0, so the setters must fill it.
     */
    public DownloadStatusInfo() {
    }

    /**
     * Progress stays 0 here, so status-only updates report no progress.
     */
    public DownloadStatusInfo(String packageName, int status) {
        this.packageName = packageName;
        this.status = status;
    }

    public DownloadStatusInfo(String packageName, int status, int progress) {
        this.packageName = packageName;
        this.status = status;
        this.progress = progress;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
