/*
 * Holds the reply to the batch app detail call as a list of per-app entries, each a JsonBean of
 * display and download fields such as icon, name, size, package and button state. Callers read the
 * list through getAppList and each entry through its getters. Every entry field has a getter, but
 * only eight of the twelve have setters.
 */
package com.huawei.appmarket.service.webview.js.request;

import com.huawei.appgallery.jsonkit.api.JsonBean;
import com.huawei.appgallery.serverreqkit.api.bean.BaseResponseBean;

import java.util.List;

/**
 * 批量应用详情响应
 * BatchAppDetailResponse
 */
public class BatchAppDetailResponse extends BaseResponseBean {
    /**
     * The class has no setter or default for this field, so getAppList returns null while it is
     * unset, and callers must handle null as well as an empty list.
     */
    private List<AppControlledInfo> appList_;

    public List<AppControlledInfo> getAppList() {
        return appList_;
    }

    /**
     * One app's details from the reply; the size fields and the id are kept as Strings, not
     * numbers.
     */
    public static class AppControlledInfo extends JsonBean {
        private String downloadParams_;
        private String icoUri_;
        private String id_;
        private String name_;
        private String size_;
        private String sizeDesc_;
        /**
         * Starts at 0 explicitly, so an entry that never receives this field reads as 0.
         */
        private int nonAdaptType_ = 0;
        private String package_;
        /**
         * This field and the next three have getters but no setters, so they can only be filled
         * from outside the shown setters.
         */
        private String kindName_;
        private String openCountDesc_;
        private String comment_;
        /**
         * Reads as 0 when never set, the Java default for int.
         */
        private int btnDisable_;

        public String getDownloadParams() {
            return downloadParams_;
        }

        public String getIcoUri() {
            return icoUri_;
        }

        public String getId() {
            return id_;
        }

        public String getName() {
            return name_;
        }

        public int getNonAdaptType() {
            return nonAdaptType_;
        }

        public String getKindName() {
            return kindName_;
        }

        public String getOpenCountDesc() {
            return openCountDesc_;
        }

        public String getComment() {
            return comment_;
        }

        public int getBtnDisable() {
            return btnDisable_;
        }

        public String getPackage() {
            return package_;
        }

        public String getSizeDesc() {
            return sizeDesc_;
        }

        public String getSize() {
            return size_;
        }

        public void setNonAdaptType(int nonAdaptType) {
            this.nonAdaptType_ = nonAdaptType;
        }

        public void setDownloadParams(String downloadParams) {
            this.downloadParams_ = downloadParams;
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

        public void setPackage(String package_) {
            this.package_ = package_;
        }

        public void setSizeDesc(String sizeDesc) {
            this.sizeDesc_ = sizeDesc;
        }

        public void setSize(String size) {
            this.size_ = size;
        }
    }
}
