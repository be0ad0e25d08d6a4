/*
 * A HorizontalAppSmallItemCard unchanged: same layout, views and click rule under its own type.
 */
package com.huawei.appmarket.service.store.awk.card;

import android.content.Context;

/**
 * 横向应用列表卡片中的应用项。
 */
public class HorizontalApplistItemCard extends HorizontalAppSmallItemCard {
    public HorizontalApplistItemCard(Context context) {
        super(context);
    }
}
