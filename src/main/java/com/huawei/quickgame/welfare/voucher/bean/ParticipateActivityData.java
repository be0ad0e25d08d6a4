package com.huawei.quickgame.welfare.voucher.bean;

import java.util.List;

/**
 * 参加活动返回体内层: the resources that taking part in the activity gave, one ResourceData each.
 *
 */
public class ParticipateActivityData {
    private List<ResourceData> resources;

    public List<ResourceData> getResources() {
        return resources;
    }

    public void setResources(List<ResourceData> resources) {
        this.resources = resources;
    }
}
