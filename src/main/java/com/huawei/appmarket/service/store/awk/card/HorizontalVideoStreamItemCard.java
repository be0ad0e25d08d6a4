/*
 * Reuses the big-image item's layout, bindings and placeholder-free image loading unchanged.
 */
package com.huawei.appmarket.service.store.awk.card;

import android.content.Context;

/**
 * 横向视频流卡片中的一条视频：封面与标题。
 */
public class HorizontalVideoStreamItemCard extends BigHorizonHomeFixedItemCard {
    public HorizontalVideoStreamItemCard(Context context) {
        super(context);
    }
}
