/*
 * Plain HorizonHomeNode subtype; the constructor is the only code here.
 */
package com.huawei.appmarket.service.store.awk.node;

import android.content.Context;

/**
 * 横向大图卡片结点。
 */
public class HorizontalBigImgNode extends HorizonHomeNode {
    public HorizontalBigImgNode(Context context) {
        super(context);
    }
}
