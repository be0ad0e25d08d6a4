/*
 * Pairs an ActivityDetail with a BonusTaskDetail for one entry of the VoucherTask list. Either or
 * both may be null, and neither setter affects the other.
 */
package com.huawei.quickgame.welfare.h5page.bean;

public class VoucherData {
    private ActivityDetail activityDetail;

    private BonusTaskDetail bonusTaskDetail;

    public ActivityDetail getActivityDetail() {
        return activityDetail;
    }

    public BonusTaskDetail getBonusTaskDetail() {
        return bonusTaskDetail;
    }

    public void setActivityDetail(ActivityDetail activityDetail) {
        this.activityDetail = activityDetail;
    }

    public void setBonusTaskDetail(BonusTaskDetail bonusTaskDetail) {
        this.bonusTaskDetail = bonusTaskDetail;
    }
}
