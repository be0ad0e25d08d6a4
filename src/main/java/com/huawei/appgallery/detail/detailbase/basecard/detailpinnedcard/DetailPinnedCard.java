/*
 * Card that holds no data of its own. setCardBean ignores whatever bean it gets, and bindCard does
 * nothing but record the given view as the card's root.
 */
package com.huawei.appgallery.detail.detailbase.basecard.detailpinnedcard;

import android.content.Context;
import android.view.View;

import com.huawei.appgallery.foundation.card.base.card.BaseDistCard;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;

/**
 * 详情图片卡：图片和视频由GameDetailFragment按GameDetailViewModel.getPinnedBean()绘制，卡片本身不绑定数据。
 */
public class DetailPinnedCard extends BaseDistCard {

    public DetailPinnedCard(Context context) {
        super(context);
    }

    /**
     * The bean reaches the page through GameDetailViewModel, so nothing is bound here.
     */
    @Override
    public void setCardBean(CardBean cardBean) {
    }

    /**
     * Returns the same instance as a DetailPinnedCard, so a caller holding the result keeps the
     * narrow type without a cast.
     */
    @Override
    public DetailPinnedCard bindCard(View view) {
        setRootView(view);
        return this;
    }
}
