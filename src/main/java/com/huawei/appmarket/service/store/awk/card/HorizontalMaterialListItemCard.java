/*
 * Uses the big-image item's layout, views and placeholder-free loading without any change.
 */
package com.huawei.appmarket.service.store.awk.card;

import android.content.Context;

/**
 * 横向素材卡片中的一条图文内容。
 */
public class HorizontalMaterialListItemCard extends BigHorizonHomeFixedItemCard {
    public HorizontalMaterialListItemCard(Context context) {
        super(context);
    }
}
