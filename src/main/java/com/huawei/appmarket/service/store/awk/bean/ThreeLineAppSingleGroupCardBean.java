/*
 * Holds the group's apps in list_; its filter removes filtered-out apps only while more than three
 * remain, so a group of three is never trimmed.
 */
package com.huawei.appmarket.service.store.awk.bean;

import com.huawei.appgallery.foundation.card.base.normal.bean.NormalCardBean;

import java.util.List;

/**
 * 三行应用卡片中的一组：至多三个应用，一行一个。
 */
public class ThreeLineAppSingleGroupCardBean extends BaseHorizontalCardBean<NormalCardBean> {
    private static final long serialVersionUID = 236044715570040294L;

    protected List<NormalCardBean> list_;

    @Override
    protected List<NormalCardBean> getChildList() {
        return list_;
    }
}
