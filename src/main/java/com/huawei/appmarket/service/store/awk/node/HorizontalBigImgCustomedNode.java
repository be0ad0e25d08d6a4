/*
 * Forwards the context to HorizonHomeNode and inherits everything else unchanged.
 */
package com.huawei.appmarket.service.store.awk.node;

import android.content.Context;

/**
 * 运营定制横向大图卡片结点。
 */
public class HorizontalBigImgCustomedNode extends HorizonHomeNode {
    public HorizontalBigImgCustomedNode(Context context) {
        super(context);
    }
}
