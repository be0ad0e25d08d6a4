/*
 * NarrowAppListNode as is, so every app appears in one uncapped group.
 */
package com.huawei.appmarket.service.store.awk.node;

import android.content.Context;

/**
 * 三竖排应用结点：卡片中的应用竖排展示。
 */
public class ThreeVerticalAppNode extends NarrowAppListNode {
    public ThreeVerticalAppNode(Context context) {
        super(context);
    }
}
