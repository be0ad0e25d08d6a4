package com.huawei.appmarket.service.store.awk.bean;

import com.huawei.appgallery.foundation.card.base.bean.BaseDistCardBean;
import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;

import java.util.List;

/**
 * Bean of the mid-size content card: the card's own data (its title card shows it) and the
 * entries that its child cards show, one each.
 */
public class ContentMidCardBean extends BaseDistCardBean {
    private static final long serialVersionUID = 1L;

    @NetworkTransmission
    private List<BaseDistCardBean> list;

    public List<BaseDistCardBean> getList() {
        return list;
    }

    public void setList(List<BaseDistCardBean> list) {
        this.list = list;
    }
}
