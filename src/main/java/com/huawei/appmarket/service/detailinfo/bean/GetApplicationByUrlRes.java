/*
 * Holds the reply of a lookup of applications by URL as a list of DetailInfoBean entries, one per
 * matched app, each carrying identity, display and download-check fields as strings. The list has
 * only a getter, so callers read entries rather than replace the list, while each entry has a
 * setter for every field.
 */
package com.huawei.appmarket.service.detailinfo.bean;

import com.huawei.appgallery.jsonkit.api.JsonBean;
import com.huawei.appgallery.serverreqkit.api.bean.BaseResponseBean;

import java.util.List;

public class GetApplicationByUrlRes extends BaseResponseBean {

    /**
     * Null until filled; getDetailInfo returns this same reference, so callers must check for
     * null, and any change they make to the list is seen by every other reader.
     */
    private List<DetailInfoBean> detailInfo_;

    public List<DetailInfoBean> getDetailInfo() {
        return this.detailInfo_;
    }

    /**
     * One matched application; every field, size and versionCode included, is a String, so callers
     * parse numbers themselves and must cope with null or non-numeric text.
     */
    public static class DetailInfoBean extends JsonBean {

        private String detailId_;
        private String icoUri_;
        private String id_;
        private String name_;
        private String package_;
        /**
         * Kept exactly as received; nothing here checks its length or format.
         */
        private String sha256_;
        private String size_;
        private String url_;
        private String versionCode_;

        public String getDetailId() {
            return this.detailId_;
        }

        public String getIcoUri() {
            return this.icoUri_;
        }

        public String getId() {
            return this.id_;
        }

        public String getName() {
            return this.name_;
        }

        public String getPackage() {
            return this.package_;
        }

        public String getSha256() {
            return this.sha256_;
        }

        public String getSize() {
            return this.size_;
        }

        public String getUrl() {
            return this.url_;
        }

        public String getVersionCode() {
            return this.versionCode_;
        }

        public void setDetailId(String detailId) {
            this.detailId_ = detailId;
        }

        public void setIcoUri(String icoUri) {
            this.icoUri_ = icoUri;
        }

        public void setId(String id) {
            this.id_ = id;
        }

        public void setName(String name) {
            this.name_ = name;
        }

        public void setPackage(String packageName) {
            this.package_ = packageName;
        }

        public void setSha256(String sha256) {
            this.sha256_ = sha256;
        }

        public void setSize(String size) {
            this.size_ = size;
        }

        public void setUrl(String url) {
            this.url_ = url;
        }

        public void setVersionCode(String versionCode) {
            this.versionCode_ = versionCode;
        }
    }
}
