/*
 * BigImageBannerNode with nothing overridden; only the context is forwarded.
 */
package com.huawei.appmarket.service.store.awk.node;

import android.content.Context;

/**
 * 素材结点：一条图文素材。
 */
public class MaterialListNode extends BigImageBannerNode {
    public MaterialListNode(Context context) {
        super(context);
    }
}
