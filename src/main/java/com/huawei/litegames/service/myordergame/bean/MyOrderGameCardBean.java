/*
 * Card bean for a horizontal card whose children are MyOrderGameItemBean entries, taken from the
 * network field or replaced directly with setData.
 */
package com.huawei.litegames.service.myordergame.bean;

import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;
import com.huawei.appmarket.service.store.awk.bean.BaseHorizontalCardBean;

import java.util.List;

public class MyOrderGameCardBean extends BaseHorizontalCardBean<MyOrderGameItemBean> {

    @NetworkTransmission
    private List<MyOrderGameItemBean> list;

    @Override
    protected List<MyOrderGameItemBean> getChildList() {
        return list;
    }

    public void setData(List<MyOrderGameItemBean> list) {
        this.list = list;
    }
}
