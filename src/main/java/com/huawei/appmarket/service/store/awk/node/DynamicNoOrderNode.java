/*
 * Node variant that takes all row building and binding from the normal node unchanged.
 */
package com.huawei.appmarket.service.store.awk.node;

import android.content.Context;

/**
 * 未预约应用的动态结点：每行若干个普通应用卡片。
 */
public class DynamicNoOrderNode extends NormalNode {
    public DynamicNoOrderNode(Context context) {
        super(context);
    }
}
