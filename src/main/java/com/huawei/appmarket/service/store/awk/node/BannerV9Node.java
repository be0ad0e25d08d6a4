/*
 * Banner node that behaves exactly like the big image banner node, with no overrides.
 */
package com.huawei.appmarket.service.store.awk.node;

import android.content.Context;

/**
 * 横幅结点：展示一组横幅中的第一张。
 */
public class BannerV9Node extends BigImageBannerNode {
    public BannerV9Node(Context context) {
        super(context);
    }
}
