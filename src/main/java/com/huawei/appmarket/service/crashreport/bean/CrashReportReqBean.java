package com.huawei.appmarket.service.crashreport.bean;

import com.huawei.appgallery.serverreqkit.api.bean.BaseRequestBean;

/**
 * Uploads the reason of a crash (the crash time followed by its tag) to the server.
 */
public class CrashReportReqBean extends BaseRequestBean {
    public static final String APIMETHOD = "client.crashReason";

    private String reason_;

    public CrashReportReqBean(String reason) {
        setMethod_(APIMETHOD);
        this.reason_ = reason;
    }

    public String getReason_() {
        return reason_;
    }
}
