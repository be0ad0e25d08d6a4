/*
 * Response to the create-share request, carrying the new share's id and URL inside a nested data
 * object.
 */
package com.huawei.appgallery.share.bean;

import com.huawei.appgallery.jsonkit.api.JsonBean;
import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;
import com.huawei.appgallery.serverreqkit.api.bean.BaseResponseBean;

public class CreateUsageShareResBean extends BaseResponseBean {
    public static class CreateShareRspData extends JsonBean {
        @NetworkTransmission
        private long shareId;
        @NetworkTransmission
        private String shareUrl;

        public long getShareId() {
            return shareId;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        /**
         * Takes an Integer and unboxes it into the long field, so passing null throws
         * NullPointerException.
         */
        public void setShareId(Integer shareId) {
            this.shareId = shareId;
        }

        public void setShareUrl(String shareUrl) {
            this.shareUrl = shareUrl;
        }
    }

    @NetworkTransmission
    private CreateShareRspData data;

    public CreateShareRspData getData() {
        return data;
    }

}
