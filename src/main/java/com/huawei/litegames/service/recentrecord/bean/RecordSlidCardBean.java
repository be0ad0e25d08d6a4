/*
 * Card bean for a horizontally scrolling row of recent-play records, keeping the child records in
 * one list.
 */
package com.huawei.litegames.service.recentrecord.bean;

import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;
import com.huawei.appmarket.service.store.awk.bean.BaseHorizontalCardBean;

import java.util.List;

/**
 * 最近游玩游戏列表数据模型
 */
public class RecordSlidCardBean extends BaseHorizontalCardBean<RecentPlayRecordBean> {
    private static final long serialVersionUID = -8163631798203866389L;

    @NetworkTransmission
    private List<RecentPlayRecordBean> list;

    @Override
    protected List<RecentPlayRecordBean> getChildList() {
        // Returns the stored list instance itself, so changes made through it alter this bean's
        // contents.
        return list;
    }

    public void setData(List<RecentPlayRecordBean> list) {
        this.list = list;
    }
}
