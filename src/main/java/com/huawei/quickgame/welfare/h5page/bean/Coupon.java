/*
 * Holds a coupon summary: claimed and expired counts, a list of CouponData groups, a link string
 * for more and a notice object. The counts are stored apart from the list, so they need not match
 * its size. The list and the notice are null until set.
 */
package com.huawei.quickgame.welfare.h5page.bean;

import java.util.List;

public class Coupon {
    private int claimTotal;
    /**
     * The getter hands back this same list, so changes made by one caller are seen by every other
     * holder of this object.
     */
    private List<CouponData> dataList;
    private int expireTotal;
    private String moreUrl;
    private CouponNoticeInfo noticeInfo;

    public int getClaimTotal() {
        return claimTotal;
    }

    public List<CouponData> getDataList() {
        return dataList;
    }

    public int getExpireTotal() {
        return expireTotal;
    }

    public String getMoreUrl() {
        return moreUrl;
    }

    public CouponNoticeInfo getNoticeInfo() {
        return noticeInfo;
    }

    public void setClaimTotal(int claimTotal) {
        this.claimTotal = claimTotal;
    }

    public void setDataList(List<CouponData> dataList) {
        this.dataList = dataList;
    }

    public void setExpireTotal(int expireTotal) {
        this.expireTotal = expireTotal;
    }

    public void setMoreUrl(String moreUrl) {
        this.moreUrl = moreUrl;
    }

    public void setNoticeInfo(CouponNoticeInfo noticeInfo) {
        this.noticeInfo = noticeInfo;
    }
}
