package com.tortetia.litegames;

import com.huawei.quickgame.coupon.bean.CouponEntranceData;

/**
 * Keeps the data of the coupon entrance, which the entrance view and the coupon detail dialog
 * read.
 */
public class CouponDataManager {
    private static final CouponDataManager INSTANCE = new CouponDataManager();

    private volatile CouponEntranceData couponEntranceData;

    public static CouponDataManager getInstance() {
        return INSTANCE;
    }

    /**
     * @return the data last set, or null before any was set
     */
    public CouponEntranceData getCouponEntranceData() {
        return couponEntranceData;
    }

    public void setCouponEntranceData(CouponEntranceData couponEntranceData) {
        this.couponEntranceData = couponEntranceData;
    }
}
