/*
 * NormalNode unchanged, so the cards per row still come from the resource integer.
 */
package com.huawei.appmarket.service.store.awk.node;

import android.content.Context;

/**
 * 小四叶草入口结点：每行若干个入口，图标与名称。
 */
public class SmallCloverNode extends NormalNode {
    public SmallCloverNode(Context context) {
        super(context);
    }
}
