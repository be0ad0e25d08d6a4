/*
 * Registers appdetailpinnedcard with DetailPinnedBean. Each child build wraps the supplied layout
 * in a DetailPinnedCard without inflating anything, and isExposureEnabled returns false, which
 * subclasses such as DetailPinnedAutoNode inherit.
 */
package com.huawei.appgallery.detail.detailbase.basecard.detailpinnedcard;

import android.content.Context;
import android.view.ViewGroup;

import com.huawei.appgallery.cardframe.annotation.CardDefine;
import com.huawei.appgallery.foundation.card.base.node.BaseDistNode;
import com.huawei.appgallery.foundation.ui.framework.cardframe.card.BaseCard;

/**
 * 描 述：详情图片卡的节点，不参与曝光
 */
@CardDefine(bean = DetailPinnedBean.class, name = "appdetailpinnedcard")
public class DetailPinnedNode extends BaseDistNode {

    public DetailPinnedNode(Context context) {
        super(context, 1);
    }

    @Override
    public boolean createChildNode(ViewGroup container, ViewGroup layout) {
        BaseCard card = new DetailPinnedCard(this.context);
        card.setRootView(layout);
        addCard(card);
        return true;
    }

    @Override
    public boolean isExposureEnabled() {
        return false;
    }
}
