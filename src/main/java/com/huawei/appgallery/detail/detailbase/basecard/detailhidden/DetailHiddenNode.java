/*
 * Registers the detailhiddencard type against DetailHiddenBean; each time the node builds its
 * children, it wraps the supplied root view in one DetailHiddenCard.
 */
package com.huawei.appgallery.detail.detailbase.basecard.detailhidden;

import android.content.Context;
import android.view.ViewGroup;

import com.huawei.appgallery.cardframe.annotation.CardDefine;
import com.huawei.appgallery.detail.detailbase.api.DetailHiddenBean;
import com.huawei.appgallery.foundation.card.base.node.BaseDistNode;

/**
 * {@link DetailHiddenCard}的节点
 *
 */
@CardDefine(bean = DetailHiddenBean.class, name = "detailhiddencard")
public class DetailHiddenNode extends BaseDistNode {

    public DetailHiddenNode(Context context) {
        super(context, 1);
    }

    @Override
    public boolean createChildNode(ViewGroup nodeGroup, ViewGroup nodeRoot) {
        // No layout is inflated and nothing is added to nodeGroup; the card uses nodeRoot directly
        // as its root view.
        DetailHiddenCard card = new DetailHiddenCard(this.context);
        card.bindCard(nodeRoot);
        addCard(card);
        return true;
    }
}
