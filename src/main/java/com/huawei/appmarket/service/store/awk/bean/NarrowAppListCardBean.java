/*
 * Holds the apps in list_ as plain normal card beans, which the base card filters; a null list_
 * makes the base drop the card.
 */
package com.huawei.appmarket.service.store.awk.bean;

import com.huawei.appgallery.foundation.card.base.normal.bean.NormalCardBean;

import java.util.List;

/**
 * 窄行应用列表卡片：竖排若干个应用。
 */
public class NarrowAppListCardBean extends BaseHorizontalCardBean<NormalCardBean> {
    private static final long serialVersionUID = 644627748341084362L;

    protected List<NormalCardBean> list_;

    @Override
    protected List<NormalCardBean> getChildList() {
        return list_;
    }
}
