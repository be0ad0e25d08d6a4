/*
 * Forwards the context to HorizonHomeNode and overrides nothing.
 */
package com.huawei.appmarket.service.store.awk.node;

import android.content.Context;

/**
 * 三行应用卡片结点：横向一屏一组，每组三行应用。
 */
public class ThreeLineAppNode extends HorizonHomeNode {
    public ThreeLineAppNode(Context context) {
        super(context);
    }
}
