/*
 * Only passes the context up to HorizonHomeNode; all building and binding are inherited.
 */
package com.huawei.appmarket.service.store.awk.node;

import android.content.Context;

/**
 * 搜索结果中的横向下载卡片结点。
 */
public class HorizonSearchDlNodeV3 extends HorizonHomeNode {
    public HorizonSearchDlNodeV3(Context context) {
        super(context);
    }
}
