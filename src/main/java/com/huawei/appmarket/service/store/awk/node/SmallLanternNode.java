/*
 * Same as NormalNode; the per-row card count comes from card_number_per_line.
 */
package com.huawei.appmarket.service.store.awk.node;

import android.content.Context;

/**
 * 小灯笼入口结点：每行若干个入口，图标与名称。
 */
public class SmallLanternNode extends NormalNode {
    public SmallLanternNode(Context context) {
        super(context);
    }
}
