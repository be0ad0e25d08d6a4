/*
 * Horizontal home node variant that keeps the parent's default card type and layout unchanged.
 */
package com.huawei.appmarket.service.store.awk.node;

import android.content.Context;

/**
 * 横向大图卡片结点：一行固定宽度的大图。
 */
public class BigHorizonHomeFixedNode extends HorizonHomeNode {
    public BigHorizonHomeFixedNode(Context context) {
        super(context);
    }
}
