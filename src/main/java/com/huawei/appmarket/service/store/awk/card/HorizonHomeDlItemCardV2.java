/*
 * Same as the download item card, with its layout, button and bean handling unchanged.
 */
package com.huawei.appmarket.service.store.awk.card;

import android.content.Context;

/**
 * 横向下载卡片（新版）中的应用项。
 */
public class HorizonHomeDlItemCardV2 extends HorizonHomeDlItemCard {
    public HorizonHomeDlItemCardV2(Context context) {
        super(context);
    }
}
