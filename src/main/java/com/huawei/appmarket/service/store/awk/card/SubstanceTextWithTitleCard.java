/*
 * Registers the title view as the name view and the body view as the intro view, both found by id
 * in the bound layout. Filling them from the bean is left entirely to the base card.
 */
package com.huawei.appmarket.service.store.awk.card;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.huawei.appgallery.foundation.ui.framework.cardframe.card.BaseCard;
import com.tortetia.litegames.R;

/**
 * 富媒体带标题文本卡片：标题取卡片数据的名称，正文取简介
 */
public class SubstanceTextWithTitleCard extends BaseCard {
    public SubstanceTextWithTitleCard(Context context) {
        super(context);
    }

    @Override
    public BaseCard bindCard(View view) {
        setRootView(view);
        setNameView((TextView) view.findViewById(R.id.substance_title));
        setIntroView((TextView) view.findViewById(R.id.substance_text));
        return this;
    }
}
