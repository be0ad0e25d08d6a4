/*
 * Identical to the download item card: same layout, download button and bean handling, with
 * nothing overridden.
 */
package com.huawei.appmarket.service.store.awk.card;

import android.content.Context;

/**
 * 搜索结果中横向下载卡片的应用项。
 */
public class HorizonSearchDlItemNormalCard extends HorizonHomeDlItemCard {
    public HorizonSearchDlItemNormalCard(Context context) {
        super(context);
    }
}
