/*
 * Holds a campaign's subtitle and three millisecond times behind plain getters, with no setters
 * here. An unset time reads 0 and an unset subtitle reads null, so callers comparing the times
 * should expect zero when the fields were never filled.
 */
package com.huawei.appmarket.service.store.awk.bean;

import com.huawei.appgallery.foundation.card.base.normal.bean.NormalCardBean;

/**
 * 活动卡片：名称、图标与广告标签取自卡片数据，另有副标题与活动的开始、结束时间和服务器当前时间（毫秒）。
 */
public class CampaignCardBean extends NormalCardBean {
    private static final long serialVersionUID = 1L;

    private String subTitle_;

    private long startTime_;

    private long endTime_;

    private long currentTime_;

    public String getSubTitle() {
        return subTitle_;
    }

    public long getStartTime() {
        return startTime_;
    }

    public long getEndTime() {
        return endTime_;
    }

    public long getCurrentTime() {
        return currentTime_;
    }
}
