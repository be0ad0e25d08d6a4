/*
 * Response bean for the claim call made by ClaimAdFreeRequest; data holds the resulting claim
 * state as a ClaimAdFreeData.
 */
package com.huawei.litegames.service.ad.free.request;

import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;
import com.huawei.appgallery.serverreqkit.api.bean.BaseResponseBean;
import com.huawei.litegames.service.ad.free.bean.ClaimAdFreeData;

public class ClaimAdFreeResponse extends BaseResponseBean {
    @NetworkTransmission
    private ClaimAdFreeData data;

    public ClaimAdFreeData getData() {
        return data;
    }

    public void setData(ClaimAdFreeData data) {
        this.data = data;
    }
}
