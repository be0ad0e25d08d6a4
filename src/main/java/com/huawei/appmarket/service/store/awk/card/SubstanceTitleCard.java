/*
 * Sets the root and registers the layout's title view as the name view. The card has no data
 * binding of its own, so the title is filled by the base card.
 */
package com.huawei.appmarket.service.store.awk.card;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.huawei.appgallery.foundation.ui.framework.cardframe.card.BaseCard;
import com.tortetia.litegames.R;

/**
 * 富媒体标题卡片：一行标题，取卡片数据的名称
 */
public class SubstanceTitleCard extends BaseCard {
    public SubstanceTitleCard(Context context) {
        super(context);
    }

    @Override
    public BaseCard bindCard(View view) {
        setRootView(view);
        setNameView((TextView) view.findViewById(R.id.substance_title));
        return this;
    }
}
