/*
 * Download row node that uses its parent's default horizontal card and layout.
 */
package com.huawei.appmarket.service.store.awk.node;

import android.content.Context;

/**
 * 横向下载卡片结点：一行可下载的应用。
 */
public class HorizonHomeDlNode extends HorizonHomeNode {
    public HorizonHomeDlNode(Context context) {
        super(context);
    }
}
