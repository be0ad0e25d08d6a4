/*
 * Builds the body of the download-result report from a finished task. The constructor copies the
 * task's app, package, version, detail id and download type, together with the caller's result
 * code, and sets the server method and the task's service type on the base request.
 */
package com.huawei.appmarket.service.deamon.bean;

import com.huawei.appgallery.downloadengine.api.SessionDownloadTask;
import com.huawei.appgallery.serverreqkit.api.bean.BaseRequestBean;

/**
 * Reports the end of an app download (client.downloadResultRep): 0 for success, -1 for failure,
 * with the engine's error for a failure.
 */
public class DownloadResultRequest extends BaseRequestBean {
    public static final String APIMETHOD = "client.downloadResultRep";

    private String appId_;
    private String pkgName_;
    private int versionCode_;
    private String detailId_;
    private int dlType_;
    private int result_;
    private String reason_;

    public DownloadResultRequest(SessionDownloadTask task, int result) {
        setMethod_(APIMETHOD);
        setServiceType_(task.getServiceType());
        this.appId_ = task.getAppID();
        this.pkgName_ = task.getPackageName();
        this.versionCode_ = task.getVersionCode();
        this.detailId_ = task.getDetailID();
        this.dlType_ = task.getDlType();
        this.result_ = result;
        // reason_ stays null on success and when a failed task has no error info; e.g. result -1
        // with error info sends that info's text.
        if (result != 0 && task.getErrorInfo() != null) {
            this.reason_ = task.getErrorInfo().toString();
        }
    }
}
