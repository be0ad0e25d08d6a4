/*
 * Sends the download-start report for one task and is its own server callback. execute skips a
 * null task or one whose start-report status is already 1. Otherwise it posts a
 * StartDownloadRequest built from the task, with this object as listener. notifyResult marks the
 * task reported only when both codes are 0, so after a failed report the next execute sends it
 * again.
 */
package com.huawei.appmarket.service.deamon.download;

import com.huawei.appgallery.downloadengine.api.SessionDownloadTask;
import com.huawei.appgallery.foundation.store.ServerAgent;
import com.huawei.appgallery.serverreqkit.api.bean.BaseRequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appgallery.serverreqkit.api.listener.IServerCallBack;
import com.tortetia.litegames.AppLogger2;

/**
 * Reports the start of a download (client.startDownloadRep) once per task: the task's
 * start-report status becomes 1 when the server has taken the report.
 */
public class DownloadStartAction implements IServerCallBack {
    private static final String TAG = "DownloadStartAction";

    private final SessionDownloadTask task;

    public DownloadStartAction(SessionDownloadTask task) {
        this.task = task;
    }

    public void execute() {
        if (task == null || task.getReportDownloadStartStatus() == 1) {
            return;
        }
        ServerAgent.invokeServer(new StartDownloadRequest(task), this);
    }

    @Override
    public void notifyResult(RequestBean requestBean, ResponseBean responseBean) {
        // Both the transport code and the server return code must be 0; otherwise the status is
        // left as it was and only a warning is logged.
        if (responseBean.getResponseCode() == 0 && responseBean.getRtnCode_() == 0) {
            task.setReportDownloadStartStatus(1);
        } else {
            AppLogger2.logWarning(TAG, "start report failed, pkg=" + task.getPackageName()
                    + " responseCode=" + responseBean.getResponseCode());
        }
    }

    @Override
    public void prePostResult(RequestBean requestBean, ResponseBean responseBean) {
    }

    /**
     * The start report's request body.
     */
    private static class StartDownloadRequest extends BaseRequestBean {
        private static final String APIMETHOD = "client.startDownloadRep";

        private String appId_;
        private String pkgName_;
        private int versionCode_;
        private String detailId_;
        private int dlType_;

        /**
         * Copies the same task fields as the result report but carries no result or reason, and
         * the task's start-report status is not sent.
         */
        StartDownloadRequest(SessionDownloadTask task) {
            setMethod_(APIMETHOD);
            setServiceType_(task.getServiceType());
            this.appId_ = task.getAppID();
            this.pkgName_ = task.getPackageName();
            this.versionCode_ = task.getVersionCode();
            this.detailId_ = task.getDetailID();
            this.dlType_ = task.getDlType();
        }
    }
}
