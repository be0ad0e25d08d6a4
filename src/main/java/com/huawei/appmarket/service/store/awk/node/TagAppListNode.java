/*
 * Same view as NarrowAppListNode: one app group card without a row cap.
 */
package com.huawei.appmarket.service.store.awk.node;

import android.content.Context;

/**
 * 标签应用列表结点：卡片中的应用竖排展示。
 */
public class TagAppListNode extends NarrowAppListNode {
    public TagAppListNode(Context context) {
        super(context);
    }
}
