/*
 * Aggregates the five section objects Coupon, DailyGift, LimitedActivity, PropMall and VoucherTask
 * into one holder, with a getter and setter for each. Every section is independent and may be
 * null, so a caller must check the one it reads before using it. Setting one section never touches
 * the others.
 */
package com.huawei.quickgame.welfare.h5page.bean;

public class PageData {
    private Coupon coupon;

    private DailyGift dailyGift;

    private LimitedActivity limitedActivity;

    private PropMall propMall;

    private VoucherTask voucherTask;

    public Coupon getCoupon() {
        return coupon;
    }

    public DailyGift getDailyGift() {
        return dailyGift;
    }

    public LimitedActivity getLimitedActivity() {
        return limitedActivity;
    }

    public PropMall getPropMall() {
        return propMall;
    }

    public VoucherTask getVoucherTask() {
        return voucherTask;
    }

    public void setCoupon(Coupon coupon) {
        this.coupon = coupon;
    }

    public void setDailyGift(DailyGift dailyGift) {
        this.dailyGift = dailyGift;
    }

    public void setLimitedActivity(LimitedActivity limitedActivity) {
        this.limitedActivity = limitedActivity;
    }

    public void setPropMall(PropMall propMall) {
        this.propMall = propMall;
    }

    public void setVoucherTask(VoucherTask voucherTask) {
        this.voucherTask = voucherTask;
    }
}
