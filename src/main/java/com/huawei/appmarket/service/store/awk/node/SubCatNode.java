/*
 * Reuses TitleNode as is, including its rule for when the more entry is visible.
 */
package com.huawei.appmarket.service.store.awk.node;

import android.content.Context;

/**
 * 分类标签结点：卡片名作标题，“更多”打开分类页。
 */
public class SubCatNode extends TitleNode {
    public SubCatNode(Context context) {
        super(context);
    }
}
