package com.huawei.appmarket.service.webview.base.jssdk.control;

import com.huawei.appgallery.jsonkit.api.JsonBean;

/**
 * The state of one app's download or install, as sent to the web pages and listeners that follow
 * it: which package, its status and progress, what kind of task it is, and who asked for it.
 */
public class FullAppStatus extends JsonBean {
    /**
     * The kind of task the status is about (download, install, uninstall...).
     */
    public int appType_;

    /**
     * The package of the app that started the task.
     */
    public String callerPkg_;

    /**
     * The package of the media app the task came through.
     */
    public String mediaPkg_;

    public String contentId_;

    public String extendDownloadFlags_;

    /**
     * Why the status is what it is, e.g. the error code of a failed task.
     */
    public int statusReason_;

    public String extend_;

    private String packageName_;

    private int status_;

    private int progress_;

    public String getPackageName_() {
        return packageName_;
    }

    public void setPackageName_(String packageName) {
        this.packageName_ = packageName;
    }

    public int getStatus_() {
        return status_;
    }

    public void setStatus_(int status) {
        this.status_ = status;
    }

    public int getProgress_() {
        return progress_;
    }

    public void setProgress_(int progress) {
        this.progress_ = progress;
    }
}
