/*
 * Inherits all view building from HorizonHomeNode and passes only the context up.
 */
package com.huawei.appmarket.service.store.awk.node;

import android.content.Context;

/**
 * 横向素材卡片结点：一行图文内容。
 */
public class HorizontalMaterialListNode extends HorizonHomeNode {
    public HorizontalMaterialListNode(Context context) {
        super(context);
    }
}
