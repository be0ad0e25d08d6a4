package com.huawei.appgallery.splashscreen.impl.server;

import com.huawei.appgallery.serverreqkit.api.bean.BaseRequestBean;

/**
 * Asks the server which of the cached splash tasks may be shown now.
 */
public class SplashInquiryRequestBean extends BaseRequestBean {
    public static final String APIMETHOD = "client.splashInquiry";

    private String taskIds_;

    public SplashInquiryRequestBean() {
        setMethod_(APIMETHOD);
    }

    public String getTaskIds() {
        return taskIds_;
    }

    public void setTaskIds(String taskIds) {
        this.taskIds_ = taskIds;
    }
}
