/*
 * Holds a channel number string and a DetailHiddenBean as a mutable pair with getters and setters;
 * neither field is checked, so either one stays null until it is set.
 */
package com.huawei.appgallery.detail.detailbase.common.info;

import com.huawei.appgallery.detail.detailbase.api.DetailHiddenBean;

public class JumpInfo {
    private String channelNo;
    private DetailHiddenBean hiddenBean;

    public String getChannelNo() {
        return channelNo;
    }

    public DetailHiddenBean getHiddenBean() {
        return hiddenBean;
    }

    public void setChannelNo(String channelNo) {
        this.channelNo = channelNo;
    }

    public void setHiddenBean(DetailHiddenBean hiddenBean) {
        this.hiddenBean = hiddenBean;
    }
}
