/*
 * Card bean holding the list of entrance items that a grid card shows. The list is stored and
 * returned by reference, and it may be null.
 */
package com.huawei.appgallery.usercenter.personal.base.bean;

import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;

import java.util.List;

public class BaseGridCardBean extends BaseCardBean {
    private List<ClientEntranceInfo> list_;

    public List<ClientEntranceInfo> getList() {
        return list_;
    }

    public void setList(List<ClientEntranceInfo> list_) {
        this.list_ = list_;
    }
}
