/*
 * A card that shows no data: setCardBean ignores whatever bean it gets, and bindCard only records
 * the given view as the root, so the card takes up the node's layout without filling it.
 */
package com.huawei.appgallery.detail.detailbase.basecard.detailhidden;

import android.content.Context;
import android.view.View;

import com.huawei.appgallery.foundation.card.base.card.BaseDistCard;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;

/**
 * 隐藏卡片，不绑定任何数据。
 *
 */
public class DetailHiddenCard extends BaseDistCard {

    public DetailHiddenCard(Context context) {
        super(context);
    }

    @Override
    public void setCardBean(CardBean cardBean) {
    }

    @Override
    public DetailHiddenCard bindCard(View view) {
        setRootView(view);
        return this;
    }

}
