/*
 * Holds two lists of CouponInfo, one of claim entries and one of coupons. Both are returned as
 * stored and are null until set, so callers should check each one before iterating.
 */
package com.huawei.quickgame.welfare.h5page.bean;

import java.util.List;

public class CouponData {
    private List<CouponInfo> couponClaimList;
    private List<CouponInfo> couponList;

    public List<CouponInfo> getCouponClaimList() {
        return couponClaimList;
    }

    public List<CouponInfo> getCouponList() {
        return couponList;
    }

    public void setCouponClaimList(List<CouponInfo> couponClaimList) {
        this.couponClaimList = couponClaimList;
    }

    public void setCouponList(List<CouponInfo> couponList) {
        this.couponList = couponList;
    }
}
