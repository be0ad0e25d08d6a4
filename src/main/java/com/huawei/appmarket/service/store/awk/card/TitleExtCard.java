package com.huawei.appmarket.service.store.awk.card;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.huawei.appgallery.foundation.card.base.card.BaseDistCard;
import com.huawei.appgallery.foundation.ui.framework.cardframe.card.BaseCard;
import com.huawei.gamebox.R;

/**
 * Title row of a content card: shows the card bean's name as the title.
 */
public class TitleExtCard extends BaseDistCard {
    public TitleExtCard(Context context) {
        super(context);
    }

    @Override
    public BaseCard bindCard(View view) {
        setRootView(view);
        setNameView((TextView) view.findViewById(R.id.title));
        return this;
    }
}
