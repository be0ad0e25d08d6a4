/*
 * Binds an off-shelf app's detail layout to the distribution card's name and intro text views,
 * which the base card fills from the bean.
 */
package com.huawei.appmarket.service.store.awk.card;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.huawei.appgallery.foundation.card.base.card.BaseDistCard;
import com.huawei.appgallery.foundation.ui.framework.cardframe.card.BaseCard;
import com.tortetia.litegames.R;

/**
 * 应用详情下架卡片：应用名称，简介中写下架原因
 */
public class AppDetailOffShelveCard extends BaseDistCard {
    public AppDetailOffShelveCard(Context context) {
        super(context);
    }

    /**
     * Binds the name to item_title and the intro to memo; no icon view is bound here.
     */
    @Override
    public BaseCard bindCard(View view) {
        setRootView(view);
        setNameView((TextView) view.findViewById(R.id.item_title));
        setIntroView((TextView) view.findViewById(R.id.memo));
        return this;
    }
}
