/*
 * Passes the context to BigImageBannerNode and adds no behavior of its own.
 */
package com.huawei.appmarket.service.store.awk.node;

import android.content.Context;

/**
 * 沉浸式横幅结点：一张横幅大图。
 */
public class ImmersiveBannerNode extends BigImageBannerNode {
    public ImmersiveBannerNode(Context context) {
        super(context);
    }
}
