/*
 * Behaves exactly as the small app item: icon, name, badge and a non-clickable container.
 */
package com.huawei.appmarket.service.store.awk.card;

import android.content.Context;

/**
 * 首页横向卡片中的应用项。
 */
public class HorizonHomeItemCard extends HorizontalAppSmallItemCard {
    public HorizonHomeItemCard(Context context) {
        super(context);
    }
}
