// Stand-in for the AGD kit's download status: where the store app is with one package's
// download (type 2, status codes of the download table) or install (type 1). Type 0: no task.
package com.huawei.appgallery.agd.base.api;

public class DownloadStatus {
    public final String packageName;

    public int progress;

    private int agAppStatusType;

    private int agAppStatus;

    public DownloadStatus(String packageName) {
        this.packageName = packageName;
    }

    public int getAgAppStatusType() {
        return agAppStatusType;
    }

    public int getAgAppStatus() {
        return agAppStatus;
    }
}
