/*
 * Same as HorizontalAppSmallItemCard in layout, views and click rule.
 */
package com.huawei.appmarket.service.store.awk.card;

import android.content.Context;

/**
 * 横滑卡片中的应用项。
 */
public class HorizontalSlidingItemCard extends HorizontalAppSmallItemCard {
    public HorizontalSlidingItemCard(Context context) {
        super(context);
    }
}
