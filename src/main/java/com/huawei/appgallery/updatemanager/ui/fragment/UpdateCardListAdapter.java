/*
 * Card list adapter for the update manager page; it passes the context and card data provider
 * straight to CardListAdapter and adds no behavior of its own.
 */
package com.huawei.appgallery.updatemanager.ui.fragment;

import android.content.Context;

import com.huawei.appgallery.foundation.ui.framework.cardkit.CardDataProvider;
import com.huawei.appgallery.foundation.ui.framework.cardkit.widget.CardListAdapter;

/**
 * 升级管理适配器类
 */
class UpdateCardListAdapter extends CardListAdapter{

    /**
     * 构造函数
     * @param context 上下文信息
     * @param dataProvider 卡片数据提供者
     */
    public UpdateCardListAdapter(Context context, CardDataProvider dataProvider) {
        super(context, dataProvider);
    }
}
