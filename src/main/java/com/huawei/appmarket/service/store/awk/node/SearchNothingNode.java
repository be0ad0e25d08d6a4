/*
 * Reuses TitleNode unchanged, so it builds the same title card.
 */
package com.huawei.appmarket.service.store.awk.node;

import android.content.Context;

/**
 * 搜索无结果结点：卡片名作提示文字。
 */
public class SearchNothingNode extends TitleNode {
    public SearchNothingNode(Context context) {
        super(context);
    }
}
