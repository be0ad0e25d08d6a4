/*
 * Title node variant with no overrides; the title and more-entry behaviour come from its parent.
 */
package com.huawei.appmarket.service.store.awk.node;

import android.content.Context;

/**
 * 内嵌子页签结点：卡片名作标题，“更多”打开子页签页面。
 */
public class EmbeddedSubtabNode extends TitleNode {
    public EmbeddedSubtabNode(Context context) {
        super(context);
    }
}
