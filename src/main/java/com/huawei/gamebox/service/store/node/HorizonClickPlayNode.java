/*
 * Declares a HorizonHomeNode subtype that only passes the context to the parent constructor and
 * holds a log tag.
 */
package com.huawei.gamebox.service.store.node;

import android.content.Context;

import com.huawei.appmarket.service.store.awk.node.HorizonHomeNode;

/**
 * 点玩横向卡片node
 *
 */
public class HorizonClickPlayNode extends HorizonHomeNode {
    private static final String TAG = "HorizonClickPlayNode";

    public HorizonClickPlayNode(Context context) {
        super(context);
    }
}
