/*
 * Builds a BaseDetailRequest whose method is fixed to APIMETHOD at construction and which carries
 * one layout string, passed to the constructor and replaceable through setLayoutInfo_.
 */
package com.huawei.appgallery.foundation.store.bean.refresh;

import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseDetailRequest;

public class TabSwipeDownRequest extends BaseDetailRequest {
    public static final String APIMETHOD = "client.tabSwipeDownRefresh";
    
    private String layoutInfo_;

    public TabSwipeDownRequest(String layoutInfo) {
        super.setMethod_(APIMETHOD);
        this.layoutInfo_ = layoutInfo;
    }

    public String getLayoutInfo() {
        return this.layoutInfo_;
    }

    public void setLayoutInfo_(String layoutInfo) {
        this.layoutInfo_ = layoutInfo;
    }
}
