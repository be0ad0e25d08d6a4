/*
 * Keeps the download row's apps in list_ as order-app beans, which the base horizontal card
 * returns and filters; a null list_ drops the whole card.
 */
package com.huawei.appmarket.service.store.awk.bean;

import com.huawei.appgallery.foundation.card.gamereserve.bean.OrderAppCardBean;

import java.util.List;

/**
 * 横向下载卡片：一行可直接下载或预约的应用。
 */
public class HorizonHomeDlCardBean extends BaseHorizontalCardBean<OrderAppCardBean> {
    private static final long serialVersionUID = 241596607147106247L;

    protected List<OrderAppCardBean> list_;

    @Override
    protected List<OrderAppCardBean> getChildList() {
        return list_;
    }
}
