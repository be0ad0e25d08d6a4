/*
 * Nothing beyond BigImageBannerNode; only the context is passed up.
 */
package com.huawei.appmarket.service.store.awk.node;

import android.content.Context;

/**
 * 内容结点：一条图文内容。
 */
public class SubstanceListNode extends BigImageBannerNode {
    public SubstanceListNode(Context context) {
        super(context);
    }
}
