/*
 * Groups the share fields for the WX entry screen in one mutable Request held by the protocol:
 * title, description, web page URL, thumbnail bytes, request scene, service type and content type.
 * Nothing is validated or copied on the way in.
 */
package com.huawei.appgallery.share.protocol;

import com.huawei.appgallery.foundation.ui.framework.uikit.Protocol;
import com.huawei.appgallery.share.api.ShareContentType;

public class WXEntryActivityProtocol implements Protocol {
    private Request request;

    public static class Request implements Protocol.Request {
        /**
         * serviceType and wxReqScene are ints that stay 0 until set, so a zero cannot be told
         * apart from a value never set.
         */
        private int serviceType;
        private ShareContentType shareContentType;
        private String wxDescription;
        private int wxReqScene;
        private byte[] wxThumbData;
        private String wxTitle;
        private String wxWebpageUrl;

        public void setShareContentType(ShareContentType shareContentType) {
            this.shareContentType = shareContentType;
        }

        public ShareContentType getShareContentType() {
            return this.shareContentType;
        }

        public String getWxDescription() {
            return this.wxDescription;
        }

        public void setWxDescription(String wxDescription) {
            this.wxDescription = wxDescription;
        }

        public String getWxTitle() {
            return this.wxTitle;
        }

        public void setWxTitle(String wxTitle) {
            this.wxTitle = wxTitle;
        }

        public String getWxWebpageUrl() {
            return this.wxWebpageUrl;
        }

        public void setWxWebpageUrl(String wxWebpageUrl) {
            this.wxWebpageUrl = wxWebpageUrl;
        }

        public byte[] getWxThumbData() {
            return this.wxThumbData;
        }

        /**
         * Keeps the caller's array by reference. A call with no arguments stores an empty array,
         * while passing a null array stores null.
         */
        public void setWxThumbData(byte... wxThumbData) {
            this.wxThumbData = wxThumbData;
        }

        public void setWxReqScene(int wxReqScene) {
            this.wxReqScene = wxReqScene;
        }

        public int getWxReqScene() {
            return this.wxReqScene;
        }

        public void setServiceType(int serviceType) {
            this.serviceType = serviceType;
        }

        public int getServiceType() {
            return this.serviceType;
        }
    }

    /**
     * Returns null until setRequest is called.
     */
    public Request getRequest() {
        return this.request;
    }

    public void setRequest(Request request) {
        this.request = request;
    }
}
