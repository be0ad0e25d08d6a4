/*
 * Holds the launch parameters of the OTA download page. A caller fills a Request and attaches it
 * with setRequest. OtaAppDownloadActivity reads it through getRequest and finishes with
 * RESULT_CANCELED if either one is null.
 */
package com.huawei.appmarket.service.otaupdate;

import com.huawei.appgallery.foundation.ui.framework.uikit.Protocol;

/**
 * OTA 应用下载页（ota_app_download.activity）的启动参数。
 */
public class OtaAppDownloadActivityProtocol implements Protocol {
    private Request request;

    public Request getRequest() {
        return request;
    }

    public void setRequest(Request request) {
        this.request = request;
    }

    /**
     * The download page reads the session id from these fields to find the task whose progress it
     * shows. A session id that was never set stays 0.
     */
    public static class Request implements Protocol.Request {
        /**
         * 下载的应用包名
         */
        private String packageName;

        /**
         * 下载任务的会话 id
         */
        private long sessionId;

        /**
         * 下载来源
         */
        private String referrer;

        /**
         * 更新检查的结果码
         */
        private String resultCode;

        public String getPackageName() {
            return packageName;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        /**
         * If DownloadTaskManager has no task with this id, the page ends at its first refresh with
         * RESULT_CANCELED.
         */
        public long getSessionId() {
            return sessionId;
        }

        public void setSessionId(long sessionId) {
            this.sessionId = sessionId;
        }

        public String getReferrer() {
            return referrer;
        }

        public void setReferrer(String referrer) {
            this.referrer = referrer;
        }

        public String getResultCode() {
            return resultCode;
        }

        public void setResultCode(String resultCode) {
            this.resultCode = resultCode;
        }
    }
}
