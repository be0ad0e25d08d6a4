/*
 * Holds the apps in list_ for the base card; with the default limit, filtering never trims a list
 * of three or fewer apps.
 */
package com.huawei.appmarket.service.store.awk.bean;

import com.huawei.appgallery.foundation.card.base.normal.bean.NormalCardBean;

import java.util.List;

/**
 * 三竖排应用卡片：一组应用。
 */
public class ThreeVerticalAppCardBean extends BaseHorizontalCardBean<NormalCardBean> {
    private static final long serialVersionUID = 474492112622311139L;

    protected List<NormalCardBean> list_;

    @Override
    protected List<NormalCardBean> getChildList() {
        return list_;
    }
}
