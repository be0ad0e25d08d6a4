/*
 * BigImageBannerNode with no overrides; the constructor only forwards the context.
 */
package com.huawei.appmarket.service.store.awk.node;

import android.content.Context;

/**
 * 分类横幅结点：一张横幅大图。
 */
public class SubCatBannerNode extends BigImageBannerNode {
    public SubCatBannerNode(Context context) {
        super(context);
    }
}
