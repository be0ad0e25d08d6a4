/*
 * JSON bean holding the ad-free claim state sent by the server: whether claiming is allowed, the
 * claim status, and the remaining and total times. QueryAdFreeResponse and ClaimAdFreeResponse
 * both carry it. Fields marked NetworkTransmission are the ones JsonBean maps to and from the
 * wire.
 */
package com.huawei.litegames.service.ad.free.bean;

import com.huawei.appgallery.jsonkit.api.JsonBean;
import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;

public class ClaimAdFreeData extends JsonBean {
    /**
     * Here 0 means claimable and 1 means not. Since int fields start at 0, a freshly built bean
     * reports claimable and NOT_CLAIMED until values are set.
     */
    public static final int CLAIMABLE_ENABLE = 0;
    public static final int CLAIMABLE_DISABLE = 1;
    public static final int NOT_CLAIMED = 0;
    public static final int CLAIMED_FIRST = 1;
    @NetworkTransmission
    private int claimable;
    @NetworkTransmission
    private int claimStatus;
    @NetworkTransmission
    private int remainTimes;
    @NetworkTransmission
    private int totalTimes;

    public int getClaimStatus() {
        return claimStatus;
    }

    public int getClaimable() {
        return claimable;
    }

    public int getRemainTimes() {
        return remainTimes;
    }

    public int getTotalTimes() {
        return totalTimes;
    }

    public void setClaimStatus(int claimStatus) {
        this.claimStatus = claimStatus;
    }

    public void setClaimable(int claimable) {
        this.claimable = claimable;
    }

    public void setRemainTimes(int remainTimes) {
        this.remainTimes = remainTimes;
    }

    public void setTotalTimes(int totalTimes) {
        this.totalTimes = totalTimes;
    }

}
