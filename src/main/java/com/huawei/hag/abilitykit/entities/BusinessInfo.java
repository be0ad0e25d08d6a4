/*
 * Business part of an exposure report: action type, exposed area and duration, promotion trace id,
 * and the link and receipt kinds.
 */
package com.huawei.hag.abilitykit.entities;

/**
 * 查询能力上报mbl曝光消息中的业务上报内容
 */
public class BusinessInfo {
    private String actionType;
    /**
     * A float, unlike the int area sum that ExposeReportItem accumulates.
     */
    private float exposureArea;
    private long exposureDuration;
    /**
     * Starts as "FA", so a report carries a link type even if setLinkType is never called.
     */
    private String linkType = "FA";
    private String promotionTraceId;
    /**
     * Starts as "PROMOTION" for the same reason; setReceiptType replaces it.
     */
    private String receiptType = "PROMOTION";
    public String getActionType() {
        return this.actionType;
    }

    public float getExposureArea() {
        return this.exposureArea;
    }

    public long getExposureDuration() {
        return this.exposureDuration;
    }

    public String getLinkType() {
        return this.linkType;
    }

    public String getPromotionTraceId() {
        return this.promotionTraceId;
    }

    public String getReceiptType() {
        return this.receiptType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public void setExposureArea(float exposureArea) {
        this.exposureArea = exposureArea;
    }

    public void setExposureDuration(long exposureDuration) {
        this.exposureDuration = exposureDuration;
    }

    public void setLinkType(String linkType) {
        this.linkType = linkType;
    }

    public void setPromotionTraceId(String promotionTraceId) {
        this.promotionTraceId = promotionTraceId;
    }

    public void setReceiptType(String receiptType) {
        this.receiptType = receiptType;
    }
}
