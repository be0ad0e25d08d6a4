/*
 * All behaviour comes from DistHorizontalCard with BaseCardBean children; the class only gives the
 * video-stream row a type of its own.
 */
package com.huawei.appmarket.service.store.awk.card;

import android.content.Context;

import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;
import com.huawei.appmarket.service.store.awk.widget.horizon.DistHorizontalCard;

/**
 * 横向视频流卡片：标题、“更多”与一行视频封面
 */
public class HorizontalVideoStreamCard extends DistHorizontalCard<BaseCardBean> {
    public HorizontalVideoStreamCard(Context context) {
        super(context);
    }
}
