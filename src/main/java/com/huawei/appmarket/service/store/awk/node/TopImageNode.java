/*
 * Plain BigImageBannerNode; the constructor passes the context through.
 */
package com.huawei.appmarket.service.store.awk.node;

import android.content.Context;

/**
 * 顶部大图结点。
 */
public class TopImageNode extends BigImageBannerNode {
    public TopImageNode(Context context) {
        super(context);
    }
}
