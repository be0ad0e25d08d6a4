/*
 * Adds one optional recommendation node to the download card; the holder sets and reads it, and
 * destroyRecommendNode releases it.
 */
package com.huawei.appmarket.service.store.awk.card;

import android.content.Context;

import com.huawei.appgallery.foundation.card.base.node.BaseDistNode;

/**
 * 可带推荐的横向下载卡片：卡片下方可挂一个推荐结点，卡片所在结点据此上报推荐曝光并在销毁时一并销毁
 */
public class HorizonSupDlRecommCard extends HorizonHomeDlCardV2 {
    private BaseDistNode recommendNode;

    public HorizonSupDlRecommCard(Context context) {
        super(context);
    }

    public BaseDistNode getRecommendNode() {
        return recommendNode;
    }

    public void setRecommendNode(BaseDistNode recommendNode) {
        this.recommendNode = recommendNode;
    }

    /**
     * 销毁推荐结点并解除引用
     */
    public void destroyRecommendNode() {
        if (recommendNode != null) {
            recommendNode.onDestroy();
            // Clearing the reference after onDestroy makes a second call a no-op, so the node is
            // never destroyed twice.
            recommendNode = null;
        }
    }
}
