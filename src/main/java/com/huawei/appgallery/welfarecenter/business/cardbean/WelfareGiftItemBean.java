/*
 * JSON bean for one gift that holds a subset of GiftClaimCardItemBean's fields: app id, award id,
 * name, description, received state and thumbnail. MoreGiftClaimItemCard builds one through
 * GiftClaimHelper.toWelfareGiftItem, passes it to the claim call, and reports the claim result
 * with its appId and awardId.
 */
package com.huawei.appgallery.welfarecenter.business.cardbean;

import com.huawei.appgallery.jsonkit.api.JsonBean;
import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;

/**
 * 免费好礼礼包项Bean
 *
 */
public class WelfareGiftItemBean extends JsonBean {
    /**
     * 应用ID
     */
    @NetworkTransmission
    private String appId;

    /**
     * 礼包ID
     */
    @NetworkTransmission
    private Long awardId;

    /**
     * 礼包名称
     */
    @NetworkTransmission
    private String awardName;

    /**
     * 礼包描述
     */
    @NetworkTransmission
    private String description;

    /**
     * 领取状态
     */
    @NetworkTransmission
    private int isReceived;

    /**
     * 缩略图
     */
    @NetworkTransmission
    private String smallPic;

    public String getAppId() {
        return appId;
    }

    /**
     * Null when never set; the card reports it through String.valueOf, which turns a null into the
     * text "null".
     */
    public Long getAwardId() {
        return awardId;
    }

    public String getAwardName() {
        return awardName;
    }

    public String getDescription() {
        return description;
    }

    /**
     * An int, so it reads 0 when never set.
     */
    public int getIsReceived() {
        return isReceived;
    }

    public String getSmallPic() {
        return smallPic;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAwardId(Long awardId) {
        this.awardId = awardId;
    }

    public void setAwardName(String awardName) {
        this.awardName = awardName;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setIsReceived(int isReceived) {
        this.isReceived = isReceived;
    }

    public void setSmallPic(String smallPic) {
        this.smallPic = smallPic;
    }
}
