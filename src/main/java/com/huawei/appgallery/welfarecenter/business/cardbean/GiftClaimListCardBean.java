/*
 * Card bean holding a list of GiftClaimCardBean groups, each with its own gift items; the list
 * stays null until it is set.
 */
package com.huawei.appgallery.welfarecenter.business.cardbean;

import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;
import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;

import java.util.List;

/**
 * 礼包领取卡片列表Bean
 * 
 */
public class GiftClaimListCardBean extends BaseCardBean {
    @NetworkTransmission
    private List<GiftClaimCardBean> list;

    public List<GiftClaimCardBean> getList() {
        return list;
    }

    public void setList(List<GiftClaimCardBean> list) {
        this.list = list;
    }
}
