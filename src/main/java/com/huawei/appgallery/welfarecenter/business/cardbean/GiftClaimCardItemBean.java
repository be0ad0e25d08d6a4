/*
 * Card bean for a single gift: the app and award it belongs to, its name, description, thumbnail,
 * type codes, sort number and received state. MoreGiftClaimItemCard binds the name, description,
 * thumbnail and received state, and writes the received state back after a claim.
 */
package com.huawei.appgallery.welfarecenter.business.cardbean;

import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;
import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;

/**
 * 礼包领取卡片Bean
 *
 */
public class GiftClaimCardItemBean extends BaseCardBean {
    // 应用ID
    @NetworkTransmission
    private String appId;

    // 游戏名称
    @NetworkTransmission
    private String appName;

    // 礼包ID
    @NetworkTransmission
    private Long awardId;

    // 礼包名称
    @NetworkTransmission
    private String awardName;

    // 奖励类型
    @NetworkTransmission
    private int awardType;

    // 简介
    @NetworkTransmission
    private String description;

    // 礼包类型
    @NetworkTransmission
    private int giftType;

    // 领取状态
    @NetworkTransmission
    private int isReceived;

    // 商品Id
    @NetworkTransmission
    private String productId;

    // 排序号
    @NetworkTransmission
    private int sortNum;

    // 缩略图
    @NetworkTransmission
    private String smallPic;

    /**
     * Overrides the base class accessors so that the inherited appId getter and setter read and
     * write this class's own field.
     */
    @Override
    public String getAppId() {
        return appId;
    }

    @Override
    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    /**
     * A Long, so it is null when the award id was never set; MoreGiftClaimItemCard unboxes it to
     * compare ids.
     */
    public Long getAwardId() {
        return awardId;
    }

    public void setAwardId(Long awardId) {
        this.awardId = awardId;
    }

    public String getAwardName() {
        return awardName;
    }

    public void setAwardName(String awardName) {
        this.awardName = awardName;
    }

    /**
     * The type codes are plain ints, and nothing in this bean checks their range.
     */
    public int getAwardType() {
        return awardType;
    }

    public void setAwardType(int awardType) {
        this.awardType = awardType;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getGiftType() {
        return giftType;
    }

    public void setGiftType(int giftType) {
        this.giftType = giftType;
    }

    /**
     * Reads 0 when never set; MoreGiftClaimItemCard treats only 1 as received and any other value
     * as claimable.
     */
    public int getIsReceived() {
        return isReceived;
    }

    public void setIsReceived(int isReceived) {
        this.isReceived = isReceived;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public int getSortNum() {
        return sortNum;
    }

    public void setSortNum(int sortNum) {
        this.sortNum = sortNum;
    }

    public String getSmallPic() {
        return smallPic;
    }

    public void setSmallPic(String smallPic) {
        this.smallPic = smallPic;
    }
}
