/*
 * Same as the horizontal home card, registered as a separate card type with nothing changed.
 */
package com.huawei.appmarket.service.store.awk.card;

import android.content.Context;

/**
 * 横向下载卡片（新版）：标题、“更多”与一行可下载的应用。
 */
public class HorizonHomeDlCardV2 extends HorizonHomeCard {
    public HorizonHomeDlCardV2(Context context) {
        super(context);
    }
}
