/*
 * Only forwards the context; node behavior comes entirely from HorizonHomeNode.
 */
package com.huawei.appmarket.service.store.awk.node;

import android.content.Context;

/**
 * 横滑卡片结点；带下载与不带下载的子项共用。
 */
public class HorizontalSlidingNode extends HorizonHomeNode {
    public HorizontalSlidingNode(Context context) {
        super(context);
    }
}
