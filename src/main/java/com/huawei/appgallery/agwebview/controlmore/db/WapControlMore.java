/*
 * Holds one stored row: a URL path with the left and right control values kept for it. Field names
 * end in "_" to match the column names the DAO queries by.
 */
package com.huawei.appgallery.agwebview.controlmore.db;

import com.huawei.appgallery.foundation.storage.db.RecordBean;

public class WapControlMore extends RecordBean {
    private String controlLeft_;
    private String controlRight_;
    private String urlPath_;

    public String getControlLeft_() {
        return this.controlLeft_;
    }

    public String getControlRight_() {
        return this.controlRight_;
    }

    public void setControlLeft_(String controlLeft) {
        this.controlLeft_ = controlLeft;
    }

    public void setControlRight_(String controlRight) {
        this.controlRight_ = controlRight;
    }

    public void setUrlPath_(String urlPath) {
        this.urlPath_ = urlPath;
    }
}
