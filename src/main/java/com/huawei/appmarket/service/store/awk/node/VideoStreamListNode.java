/*
 * Inherits all of BigImageBannerNode; only the context is forwarded.
 */
package com.huawei.appmarket.service.store.awk.node;

import android.content.Context;

/**
 * 视频流结点：一条视频的封面与标题。
 */
public class VideoStreamListNode extends BigImageBannerNode {
    public VideoStreamListNode(Context context) {
        super(context);
    }
}
