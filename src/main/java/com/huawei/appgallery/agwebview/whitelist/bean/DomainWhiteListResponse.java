/*
 * Server response bean carrying a list of WAP domain entries, a list of control entries and a
 * control version string. It only stores these values through getters and setters and applies no
 * checks; a list that was never set reads as null.
 */
package com.huawei.appgallery.agwebview.whitelist.bean;

import com.huawei.appgallery.agwebview.whitelist.WapDomainInfo;
import com.huawei.appgallery.jsonkit.api.JsonBean;
import com.huawei.appgallery.serverreqkit.api.bean.BaseResponseBean;

import java.util.List;

public class DomainWhiteListResponse extends BaseResponseBean {

    /**
     * Entries carry a status, so a list can hold both valid and invalid rules.
     */
    private List<ControlMore> wapControlList_;

    private String wapControlVersion_;

    private List<WapDomainInfo> wapList_;

    /**
     * One control entry with left and right control strings, a URL path and a status.
     */
    public static class ControlMore extends JsonBean {
        /**
         * The status setter accepts any int, so a value other than these two can be stored.
         */
        public static final int STATUS_VALID = 1;
        public static final int STATUS_INVALID = 0;

        private String controlLeft_;

        private String controlRight_;

        /**
         * Starts at STATUS_VALID (1), so an entry whose status is never set reads as valid.
         */
        private int status_ = STATUS_VALID;

        private String urlPath_;

        public String getControlLeft_() {
            return controlLeft_;
        }

        public String getControlRight_() {
            return controlRight_;
        }

        public int getStatus_() {
            return status_;
        }

        public String getUrlPath_() {
            return urlPath_;
        }

        public void setControlLeft_(String controlLeft_) {
            this.controlLeft_ = controlLeft_;
        }

        public void setControlRight_(String controlRight_) {
            this.controlRight_ = controlRight_;
        }

        public void setStatus_(int status_) {
            this.status_ = status_;
        }

        public void setUrlPath_(String urlPath_) {
            this.urlPath_ = urlPath_;
        }
    }


    /**
     * Returns the stored list itself, so changes made through it show in this response.
     */
    public List<ControlMore> getWapControlList_() {
        return wapControlList_;
    }

    public String getWapControlVersion_() {
        return wapControlVersion_;
    }

    public List<WapDomainInfo> getWapList_() {
        return wapList_;
    }

    public void setWapControlList_(List<ControlMore> wapControlList_) {
        this.wapControlList_ = wapControlList_;
    }

    public void setWapControlVersion_(String wapControlVersion_) {
        this.wapControlVersion_ = wapControlVersion_;
    }

    public void setWapList_(List<WapDomainInfo> wapList_) {
        this.wapList_ = wapList_;
    }
}
