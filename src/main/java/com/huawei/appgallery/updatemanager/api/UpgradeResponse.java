/*
 * Response bean for an upgrade query. It holds the upgrade list, a separate not-recommended list,
 * and interval and count values. Every field has a plain getter and setter that keep the trailing
 * underscore of the field name.
 */
package com.huawei.appgallery.updatemanager.api;

import com.huawei.appgallery.foundation.application.pkgmanage.model.update.ApkUpgradeInfo;
import com.huawei.appgallery.serverreqkit.api.bean.BaseResponseBean;

import java.util.List;

public class UpgradeResponse extends BaseResponseBean {
    /**
     * All numeric fields start at 0 and both lists start as null until they are set.
     */
    private int checkMultTimes_;
    private long clockInterval_;
    private List<ApkUpgradeInfo> list_;
    private List<ApkUpgradeInfo> notRcmList_;
    private long popInterval_;
    private int popTimes_;
    private int urgentUpdateInterval_;

    public int getCheckMultTimes_() {
        return this.checkMultTimes_;
    }

    public long getClockInterval_() {
        return this.clockInterval_;
    }

    /**
     * Returns the stored list itself, so any change made through it also changes this response.
     */
    public List<ApkUpgradeInfo> getList_() {
        return this.list_;
    }

    public List<ApkUpgradeInfo> getNotRcmList_() {
        return this.notRcmList_;
    }

    public long getPopInterval_() {
        return this.popInterval_;
    }

    public int getPopTimes_() {
        return this.popTimes_;
    }

    public int getUrgentUpdateInterval_() {
        return this.urgentUpdateInterval_;
    }

    public void setCheckMultTimes_(int checkMultTimes) {
        this.checkMultTimes_ = checkMultTimes;
    }

    public void setClockInterval_(long clockInterval) {
        this.clockInterval_ = clockInterval;
    }

    /**
     * Stores the given reference without copying it; null is accepted.
     */
    public void setList_(List<ApkUpgradeInfo> list) {
        this.list_ = list;
    }

    public void setNotRcmList_(List<ApkUpgradeInfo> notRcmList) {
        this.notRcmList_ = notRcmList;
    }

    public void setPopInterval_(long popInterval) {
        this.popInterval_ = popInterval;
    }

    public void setPopTimes_(int popTimes) {
        this.popTimes_ = popTimes;
    }

    public void setUrgentUpdateInterval_(int urgentUpdateInterval) {
        this.urgentUpdateInterval_ = urgentUpdateInterval;
    }
}
