/*
 * HorizonHomeNode unchanged apart from its own constructor, which forwards the context.
 */
package com.huawei.appmarket.service.store.awk.node;

import android.content.Context;

/**
 * “猜你喜欢”横向卡片结点。
 */
public class HorizontalYouMayLikeAppNode extends HorizonHomeNode {
    public HorizontalYouMayLikeAppNode(Context context) {
        super(context);
    }
}
