package com.huawei.appgallery.detail.detailbase.common.protocol;

import com.huawei.appgallery.foundation.ui.framework.uikit.Protocol;

/**
 * Carries the app id and title of the app to report to "detail.report.activity"; the request
 * stays null until setRequest is called.
 */
public class DetailReportProtocol implements Protocol {
    private Request request;

    public static class Request implements Protocol.Request {
        private String appId;
        private String title;

        public String getAppId() {
            return appId;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    public DetailReportProtocol.Request getRequest() {
        return request;
    }

    public void setRequest(DetailReportProtocol.Request request) {
        this.request = request;
    }
}
