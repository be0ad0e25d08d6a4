/*
 * Video node that reuses the big image banner row unchanged, with one image card per row.
 */
package com.huawei.appmarket.service.store.awk.node;

import android.content.Context;

/**
 * 大视频结点：一条视频的封面与标题。
 */
public class BigVideoListNode extends BigImageBannerNode {
    public BigVideoListNode(Context context) {
        super(context);
    }
}
