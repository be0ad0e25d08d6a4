package com.huawei.appmarket.service.deamon.bean;

import com.huawei.appgallery.downloadengine.api.SessionDownloadTask;
import com.huawei.appgallery.foundation.storage.db.RecordBean;

/**
 * A finished download, kept in its table until the package is installed: which app it was, how it
 * looks in the install notices, and the install status.
 */
public class DownloadHistory extends RecordBean {
    private String packageName_;

    private String appId_;

    private String detailId_;

    private String name_;

    private String iconUrl_;

    private int versionCode_;

    private int status_;

    /**
     * When the download finished, in milliseconds.
     */
    private long downloadTime_;

    /**
     * The task the record was made from; not stored (only fields ending in "_" are), so null for
     * a record read back from the table.
     */
    private SessionDownloadTask downloadTask;

    public DownloadHistory() {
    }

    public DownloadHistory(SessionDownloadTask task) {
        this.packageName_ = task.getPackageName();
        this.appId_ = task.getAppID();
        this.detailId_ = task.getDetailID();
        this.name_ = task.getName();
        this.iconUrl_ = task.getIconUrl();
        this.versionCode_ = task.getVersionCode();
        this.downloadTask = task;
    }

    /**
     * Marks the record as made now, before it is stored.
     */
    public void initialize() {
        this.downloadTime_ = System.currentTimeMillis();
        this.status_ = 0;
    }

    public String getPackageName() {
        return packageName_;
    }

    public String getName() {
        return name_;
    }

    public String getIconUrl() {
        return iconUrl_;
    }

    public void setStatus(int status) {
        this.status_ = status;
    }

    public SessionDownloadTask getDownloadTask() {
        return downloadTask;
    }
}
