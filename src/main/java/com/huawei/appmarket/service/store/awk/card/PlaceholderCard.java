/*
 * Card that sets only its root view and binds no child views, so the row keeps the layout's space
 * while no bean field has a view to show in.
 */
package com.huawei.appmarket.service.store.awk.card;

import android.content.Context;
import android.view.View;

import com.huawei.appgallery.foundation.ui.framework.cardframe.card.BaseCard;

/**
 * 占位卡片：只占住自己的视图位置，不展示卡片数据
 */
public class PlaceholderCard extends BaseCard {
    public PlaceholderCard(Context context) {
        super(context);
    }

    @Override
    public BaseCard bindCard(View view) {
        setRootView(view);
        return this;
    }
}
