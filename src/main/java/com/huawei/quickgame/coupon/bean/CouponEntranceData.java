package com.huawei.quickgame.coupon.bean;

import com.huawei.quickgame.welfare.h5page.bean.CouponInfo;
import com.huawei.quickgame.welfare.h5page.bean.NoticeInfo;

import java.util.List;

/**
 * Data of the coupon entrance: the notice shown on the entrance, the coupon shown in the detail
 * dialog and the dialog's entrance buttons. Fields stay null until set.
 */
public class CouponEntranceData {
    private NoticeInfo noticeInfo;
    private CouponInfo couponInfo;
    private List<EntranceInfo> entrances;

    public NoticeInfo getNoticeInfo() {
        return noticeInfo;
    }

    public void setNoticeInfo(NoticeInfo noticeInfo) {
        this.noticeInfo = noticeInfo;
    }

    public CouponInfo getCouponInfo() {
        return couponInfo;
    }

    public void setCouponInfo(CouponInfo couponInfo) {
        this.couponInfo = couponInfo;
    }

    public List<EntranceInfo> getEntrances() {
        return entrances;
    }

    public void setEntrances(List<EntranceInfo> entrances) {
        this.entrances = entrances;
    }
}
