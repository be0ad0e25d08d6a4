/*
 * Reuses NarrowAppListNode unchanged: one app group per line with no row cap.
 */
package com.huawei.appmarket.service.store.awk.node;

import android.content.Context;

/**
 * 六应用图标结点：卡片中的应用竖排展示。
 */
public class SixAppIconNode extends NarrowAppListNode {
    public SixAppIconNode(Context context) {
        super(context);
    }
}
