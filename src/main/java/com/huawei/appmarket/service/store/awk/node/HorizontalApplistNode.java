/*
 * A HorizonHomeNode with no changes; the constructor just forwards the context.
 */
package com.huawei.appmarket.service.store.awk.node;

import android.content.Context;

/**
 * 横向应用列表卡片结点。
 */
public class HorizontalApplistNode extends HorizonHomeNode {
    public HorizontalApplistNode(Context context) {
        super(context);
    }
}
