/*
 * HorizonHomeNode unchanged; only a constructor is declared here.
 */
package com.huawei.appmarket.service.store.awk.node;

import android.content.Context;

/**
 * 三行应用卡片结点（新版）。
 */
public class ThreeLineAppNodeV2 extends HorizonHomeNode {
    public ThreeLineAppNodeV2(Context context) {
        super(context);
    }
}
