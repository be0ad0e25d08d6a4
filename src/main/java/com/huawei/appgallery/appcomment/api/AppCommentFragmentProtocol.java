/*
 * Protocol for opening an app comment list fragment, generic over a Request subtype so callers can
 * pass extended requests. Request adds app id, version name, comment type, tab flag, source and
 * tab id to the base list request, and is a plain holder of getters and setters with no checks.
 */
package com.huawei.appgallery.appcomment.api;

import com.huawei.appgallery.foundation.service.common.protocol.AppListFragmentProtocol;
import com.huawei.appgallery.foundation.service.common.protocol.request.AppListFragmentRequest;

public class AppCommentFragmentProtocol<T extends AppCommentFragmentProtocol.Request>
        extends AppListFragmentProtocol<T> {

    /**
     * 启动应用评论fragment用到的请求
     */
    public static class Request extends AppListFragmentRequest {
        /**
         * Fields ending in an underscore are reached through accessors without it, for example
         * setAppid writes appid_.
         */
        private String appid_;
        private String versionName_;
        /**
         * Reads 0 unless setCtype is called.
         */
        private int ctype;
        private boolean isGetCommentTab = false;//标识是否为应用详情中获取评论tab
        /**
         * Stays 0 unless setSource is called; tabId likewise stays null until setTabId.
         */
        private int source;
        private String tabId;

        public String getAppid() {
            return appid_;
        }

        public int getCtype() {
            return ctype;
        }

        public String getVersionName() {
            return versionName_;
        }

        public int getSource() {
            return source;
        }

        public String getTabId() {
            return tabId;
        }

        public boolean isGetCommentTab() {
            return isGetCommentTab;
        }

        public void setAppid(String appid) {
            appid_ = appid;
        }

        public void setCtype(int ctype) {
            this.ctype = ctype;
        }

        public void setGetCommentTab(boolean isGetCommentTab) {
            this.isGetCommentTab = isGetCommentTab;
        }

        public void setVersionName(String versionName) {
            versionName_ = versionName;
        }

        public void setSource(int source) {
            this.source = source;
        }

        public void setTabId(String tabId) {
            this.tabId = tabId;
        }

    }
}
