/*
 * Holds the sliding row's apps as order-app beans in list_, which the base card filters down; a
 * null list_ makes it drop the card.
 */
package com.huawei.appmarket.service.store.awk.bean;

import com.huawei.appgallery.foundation.card.gamereserve.bean.OrderAppCardBean;

import java.util.List;

/**
 * 横滑卡片：一行可横向滑动的应用。
 */
public class HorizontalSlidingCardBean extends BaseHorizontalCardBean<OrderAppCardBean> {
    private static final long serialVersionUID = 617460600420533026L;

    protected List<OrderAppCardBean> list_;

    @Override
    protected List<OrderAppCardBean> getChildList() {
        return list_;
    }
}
