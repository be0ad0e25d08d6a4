/*
 * Holds three message strings for asset, claim and expired notices, each with a plain getter and
 * setter; values are stored and returned unchanged, and any that are unset read as null.
 */
package com.huawei.quickgame.welfare.h5page.bean;

public class CouponNoticeInfo {
    private String couponAssetMsg;

    private String couponClaimMsg;

    private String couponExpiredMsg;

    public String getCouponAssetMsg() {
        return couponAssetMsg;
    }

    public String getCouponClaimMsg() {
        return couponClaimMsg;
    }

    public String getCouponExpiredMsg() {
        return couponExpiredMsg;
    }

    public void setCouponAssetMsg(String couponAssetMsg) {
        this.couponAssetMsg = couponAssetMsg;
    }

    public void setCouponClaimMsg(String couponClaimMsg) {
        this.couponClaimMsg = couponClaimMsg;
    }

    public void setCouponExpiredMsg(String couponExpiredMsg) {
        this.couponExpiredMsg = couponExpiredMsg;
    }
}
