/*
 * Bundles the title, text, links, image bytes and content type for an SNS share dialog in a plain,
 * mutable Request held by the outer protocol. The Request has no Parcelable support of its own,
 * and apart from the icon nothing is copied on the way in.
 */
package com.huawei.appgallery.share.protocol;

import com.huawei.appgallery.foundation.ui.framework.uikit.Protocol;
import com.huawei.appgallery.share.api.ShareContentType;

public class SnsShareDialogActivityProtocol implements Protocol {
    private Request request;

    public static class Request implements Protocol.Request {
        /**
         * Defaults to false, so a request counts as not a fast app until setFastApp(true) is
         * called.
         */
        private boolean isFastApp = false;
        private ShareContentType shareContentType;
        private long shareId;
        private byte[] snsIcon;
        private byte[] snsImage;
        private String snsShareReportUrl;
        private String snsSharecontent;
        private String snsShareurl;
        private String snsTitle;

        public ShareContentType getShareContentType() {
            return this.shareContentType;
        }

        public void setShareContentType(ShareContentType shareContentType) {
            this.shareContentType = shareContentType;
        }

        public String getSnsTitle() {
            return this.snsTitle;
        }

        public void setSnsTitle(String snsTitle) {
            this.snsTitle = snsTitle;
        }

        public String getSnsSharecontent() {
            return this.snsSharecontent;
        }

        public void setSnsSharecontent(String snsSharecontent) {
            this.snsSharecontent = snsSharecontent;
        }

        public String getSnsShareurl() {
            return this.snsShareurl;
        }

        public void setSnsShareurl(String snsShareurl) {
            this.snsShareurl = snsShareurl;
        }

        public byte[] getSnsIcon() {
            return this.snsIcon;
        }

        /**
         * Stores a copy, so later edits to the caller's array do not reach the stored icon. A null
         * argument throws NullPointerException from clone. getSnsIcon still returns the stored
         * array itself.
         */
        public void setSnsIcon(byte[] snsIcon2) {
            this.snsIcon = snsIcon2.clone();
        }

        public byte[] getSnsImage() {
            return this.snsImage;
        }

        /**
         * Unlike setSnsIcon, this keeps the caller's array by reference, so edits made after the
         * call show through. Calling it with no arguments stores an empty array.
         */
        public void setSnsImage(byte... snsImage) {
            this.snsImage = snsImage;
        }

        public String getSnsShareReportUrl() {
            return this.snsShareReportUrl;
        }

        public void setSnsShareReportUrl(String snsShareReportUrl) {
            this.snsShareReportUrl = snsShareReportUrl;
        }

        public void setFastApp(boolean isFastApp) {
            this.isFastApp = isFastApp;
        }

        public boolean isFastApp() {
            return this.isFastApp;
        }

        public void setShareId(long shareId) {
            this.shareId = shareId;
        }

        public long getShareId() {
            return this.shareId;
        }
    }

    public Request getRequest() {
        return this.request;
    }

    public void setRequest(Request request) {
        this.request = request;
    }
}
