package com.huawei.appmarket.service.store.awk.node;

import android.content.Context;

/**
 * 安全应用结点：每行若干个普通应用卡片。
 */
public class SafeAppNode extends NormalNode {
    public SafeAppNode(Context context) {
        super(context);
    }
}
