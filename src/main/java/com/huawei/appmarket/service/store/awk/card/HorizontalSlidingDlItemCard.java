/*
 * Same as HorizonHomeDlItemCard, including the download button, under a separate type.
 */
package com.huawei.appmarket.service.store.awk.card;

import android.content.Context;

/**
 * 可下载的横滑卡片中的应用项。
 */
public class HorizontalSlidingDlItemCard extends HorizonHomeDlItemCard {
    public HorizontalSlidingDlItemCard(Context context) {
        super(context);
    }
}
