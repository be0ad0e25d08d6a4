/*
 * Reuses BigImageBannerNode as is; the constructor just forwards the context.
 */
package com.huawei.appmarket.service.store.awk.node;

import android.content.Context;

/**
 * 新版横幅结点：展示一组横幅中的第一张。
 */
public class NewBannerNode extends BigImageBannerNode {
    public NewBannerNode(Context context) {
        super(context);
    }
}
