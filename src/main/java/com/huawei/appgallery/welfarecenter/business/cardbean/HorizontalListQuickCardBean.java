/*
 * Groups horizontal list items under one name; its filter override reports whether the item list
 * is empty.
 */
package com.huawei.appgallery.welfarecenter.business.cardbean;

import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;
import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;
import com.huawei.fastapp.utils.CollectionUtils;

import java.util.List;

public class HorizontalListQuickCardBean extends BaseCardBean {
    @NetworkTransmission
    private List<HorizontalListItemQuickCardBean> list;

    @NetworkTransmission
    private String name;

    /**
     * Ignores the int argument and returns true when CollectionUtils finds the list empty, false
     * once it holds at least one item; the name plays no part.
     */
    @Override
    public boolean filter(int i) {
        return CollectionUtils.isEmpty(this.list);
    }

    public List<HorizontalListItemQuickCardBean> getList() {
        return this.list;
    }

    public String getName() {
        return this.name;
    }

    public void setList(List<HorizontalListItemQuickCardBean> list) {
        this.list = list;
    }

    public void setName(String name) {
        this.name = name;
    }
}
