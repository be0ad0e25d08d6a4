/*
 * Title bean that adds a share information object to the fields it inherits from BaseTitleBean;
 * the value stays null until setShareInfo stores one.
 */
package com.huawei.appgallery.foundation.ui.framework.titleframe.bean;

import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseDetailResponse;

public class ShareBaseTitleBean extends BaseTitleBean {

    private static final long serialVersionUID = 8324593002006528306L;

    private BaseDetailResponse.ShareInfo shareInfo_ = null;

    public BaseDetailResponse.ShareInfo getShareInfo() {
        return shareInfo_;
    }

    public void setShareInfo(BaseDetailResponse.ShareInfo shareinfo) {
        this.shareInfo_ = shareinfo;
    }

}
