/*
 * Reply to the share channel settings request, carrying one ShareChannelInfo.
 * MiniGameShareSettingInfo reads it only after both success codes, and a null value stores
 * nothing.
 */
package com.huawei.litegames.service.share.ges;

import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;
import com.huawei.appgallery.serverreqkit.api.bean.BaseResponseBean;
import com.huawei.appmarket.service.share.bean.ShareChannelInfo;

public class MiniGameShareSettingResponse extends BaseResponseBean {
    @NetworkTransmission
    private ShareChannelInfo shareChannelInfo;

    public ShareChannelInfo getShareChannelInfo() {
        return this.shareChannelInfo;
    }

    public void setShareChannelInfo(ShareChannelInfo shareChannelInfo) {
        this.shareChannelInfo = shareChannelInfo;
    }
}
