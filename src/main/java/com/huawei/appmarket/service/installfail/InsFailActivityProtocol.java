/*
 * Holds the launch parameters of the install-failure page. A caller fills a Request through its
 * setters and attaches it with setRequest, and InstallFailDescriptionActivity reads it back
 * through getRequest. The activity closes itself at once if the protocol or its Request is null,
 * so a caller has to set one. Of the Request fields, the activity reads two: the app name, used as
 * the title and passed to the fragment, and the error code, which the fragment turns into a
 * description and messages.
 */
package com.huawei.appmarket.service.installfail;

import com.huawei.appgallery.foundation.ui.framework.uikit.Protocol;

/**
 * 安装失败说明页（installfailed.activity）的启动参数：失败的应用、错误码与冲突的应用。
 */
public class InsFailActivityProtocol implements Protocol {
    /**
     * Stays null until setRequest is called. The holder keeps the reference it was given; it makes
     * no copy.
     */
    private Request request;

    public Request getRequest() {
        return request;
    }

    public void setRequest(Request request) {
        this.request = request;
    }

    /**
     * A plain holder with no validation, so every field starts at its Java default (null strings,
     * zero numbers) until it is set. An error code that was never set therefore reaches the
     * fragment as 0, not as InstallFailManager.DEFAULT_ERROR_CODE, because the activity always
     * puts the value into the fragment's arguments.
     */
    public static class Request implements Protocol.Request {
        /**
         * 安装失败的应用名称
         */
        private String appName;

        /**
         * 应用图标地址
         */
        private String iconUrl;

        /**
         * 安装错误码
         */
        private int errorCode;

        /**
         * 应用包名
         */
        private String packageName;

        /**
         * 与之冲突的已装应用名称
         */
        private String conflictingAppName;

        /**
         * 与之冲突的已装应用包名
         */
        private String conflictingPackageName;

        /**
         * 安装任务标记
         */
        private int flag;

        /**
         * 应用 id
         */
        private String appId;

        /**
         * Used as the page title and as the first line of the fragment. A null or empty name
         * produces no line there, since the fragment skips empty text.
         */
        public String getAppName() {
            return appName;
        }

        public void setAppName(String appName) {
            this.appName = appName;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public int getErrorCode() {
            return errorCode;
        }

        /**
         * Passed unchanged into the fragment's arguments, where it picks the failure description
         * and the failure messages.
         */
        public void setErrorCode(int errorCode) {
            this.errorCode = errorCode;
        }

        public String getPackageName() {
            return packageName;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public String getConflictingAppName() {
            return conflictingAppName;
        }

        public void setConflictingAppName(String conflictingAppName) {
            this.conflictingAppName = conflictingAppName;
        }

        public String getConflictingPackageName() {
            return conflictingPackageName;
        }

        public void setConflictingPackageName(String conflictingPackageName) {
            this.conflictingPackageName = conflictingPackageName;
        }

        public int getFlag() {
            return flag;
        }

        public void setFlag(int flag) {
            this.flag = flag;
        }

        public String getAppId() {
            return appId;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }
    }
}
