/*
 * NormalNode unchanged: a row of NormalCard slots whose count comes from the resource integer.
 */
package com.huawei.appmarket.service.store.offshelfreason.node;

import android.content.Context;

import com.huawei.appmarket.service.store.awk.node.NormalNode;

/**
 * 已下架应用结点：应用卡片，简介中写下架原因。
 */
public class OffShelfAppNode extends NormalNode {
    public OffShelfAppNode(Context context) {
        super(context);
    }
}
