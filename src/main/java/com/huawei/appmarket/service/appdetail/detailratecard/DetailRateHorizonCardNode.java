/*
 * Node for the rating row; it reuses the horizontal home node unchanged and only passes the
 * context up.
 */
package com.huawei.appmarket.service.appdetail.detailratecard;

import android.content.Context;

import com.huawei.appmarket.service.store.awk.node.HorizonHomeNode;

/**
 * 详情页评分横向卡片结点。
 */
public class DetailRateHorizonCardNode extends HorizonHomeNode {
    public DetailRateHorizonCardNode(Context context) {
        super(context);
    }
}
