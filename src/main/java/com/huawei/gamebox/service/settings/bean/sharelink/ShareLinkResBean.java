/*
 * Response bean for a share-link request. It carries a state flag, a channel number, two download
 * URLs and a WAP link text, each exposed through a plain getter and setter pair.
 */
package com.huawei.gamebox.service.settings.bean.sharelink;

import com.huawei.appgallery.serverreqkit.api.bean.BaseResponseBean;

public class ShareLinkResBean extends BaseResponseBean{
    /**
     * Starts out false and stays that way unless setState is called.
     */
    private boolean state_;
    private String channelNo_;
    private String appDownUrl_;
    private String hiSpaceDownUrl_;
    private String waplinkConten_;

    public boolean isState() {
        return state_;
    }

    public void setState(boolean state_) {
        this.state_ = state_;
    }

    public String getChannelNo() {
        return channelNo_;
    }

    public void setChannelNo(String channelNo_) {
        this.channelNo_ = channelNo_;
    }

    public String getAppDownUrl() {
        return appDownUrl_;
    }

    public void setAppDownUrl(String appDownUrl_) {
        this.appDownUrl_ = appDownUrl_;
    }

    public String getHiSpaceDownUrl() {
        return hiSpaceDownUrl_;
    }

    public void setHiSpaceDownUrl(String hiSpaceDownUrl_) {
        this.hiSpaceDownUrl_ = hiSpaceDownUrl_;
    }

    public String getWaplinkConten() {
        return waplinkConten_;
    }

    public void setWaplinkConten(String waplinkConten_) {
        this.waplinkConten_ = waplinkConten_;
    }

}
