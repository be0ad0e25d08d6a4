/*
 * Operation data in an exposure report: display version code, promotion trace id, card type, a
 * report code and the exposure duration.
 */
package com.huawei.hag.abilitykit.entities;

public class OperateInfo {
    private String displayVersionCode;
    private String promotionTraceId;
    private String cardType;
    /**
     * An int that stays 0 until setReportCode is called.
     */
    private int reportCode;
    /**
     * A long; BusinessInfo also has an exposureDuration field, and this class does not tie the two
     * together.
     */
    private long exposureDuration;

    public String getCardType() {
        return this.cardType;
    }

    public String getDisplayVersionCode() {
        return this.displayVersionCode;
    }

    public long getExposureDuration() {
        return this.exposureDuration;
    }

    public String getPromotionTraceId() {
        return this.promotionTraceId;
    }

    public int getReportCode() {
        return this.reportCode;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setDisplayVersionCode(String displayVersionCode) {
        this.displayVersionCode = displayVersionCode;
    }

    public void setExposureDuration(long exposureDuration) {
        this.exposureDuration = exposureDuration;
    }

    public void setPromotionTraceId(String promotionTraceId) {
        this.promotionTraceId = promotionTraceId;
    }

    public void setReportCode(int reportCode) {
        this.reportCode = reportCode;
    }
}
