/*
 * Looks up the root and the body text view by id and registers that view as the intro view,
 * leaving all data binding to the base card.
 */
package com.huawei.appmarket.service.store.awk.card;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.huawei.appgallery.foundation.ui.framework.cardframe.card.BaseCard;
import com.tortetia.litegames.R;

/**
 * 富媒体文本卡片：一段正文，取卡片数据的简介
 */
public class SubstanceTextCard extends BaseCard {
    public SubstanceTextCard(Context context) {
        super(context);
    }

    @Override
    public BaseCard bindCard(View view) {
        setRootView(view);
        setIntroView((TextView) view.findViewById(R.id.substance_text));
        return this;
    }
}
