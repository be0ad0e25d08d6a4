/*
 * A topic item in a horizontal row, built on the horizontal item base rather than the distribution
 * item. bindCard stores the root and registers the icon and text views with the base.
 * setClickListener simply forwards the given data source to bindData, so click handling stays
 * entirely with the base card.
 */
package com.huawei.appmarket.service.store.awk.card;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.appgallery.foundation.ui.framework.cardframe.card.BaseCard;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardDataSource;
import com.huawei.appgallery.horizontalcard.api.card.BaseHorizontalItemCard;
import com.tortetia.litegames.R;

/**
 * 专题大图子卡片：一张专题图，下方一行标题，点击交给卡片数据源
 */
public class HorizontalSpecialTopicItemCard extends BaseHorizontalItemCard {
    public HorizontalSpecialTopicItemCard(Context context) {
        super(context);
    }

    @Override
    public BaseCard bindCard(View view) {
        setRootView(view);
        setIconView((ImageView) view.findViewById(R.id.icon));
        setNameView((TextView) view.findViewById(R.id.text));
        return this;
    }

    /**
     * A click on the card reports it to the data source, as the base card's click does.
     */
    public void setClickListener(CardDataSource listener) {
        bindData(listener);
    }
}
