/*
 * Node for the horizontal card; it keeps HorizonHomeNode's behavior and only forwards the context.
 */
package com.huawei.appmarket.service.store.awk.widget.carouse.carouselsubstance;

import android.content.Context;

import com.huawei.appmarket.service.store.awk.node.HorizonHomeNode;

/**
 * 横向内容卡片（新版）结点：一行图文内容。
 */
public class HorizontalSubstanceNodeV2 extends HorizonHomeNode {
    public HorizontalSubstanceNodeV2(Context context) {
        super(context);
    }
}
