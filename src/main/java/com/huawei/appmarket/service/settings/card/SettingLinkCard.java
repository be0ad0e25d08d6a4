package com.huawei.appmarket.service.settings.card;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.huawei.appgallery.foundation.ui.framework.cardframe.card.BaseCard;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.foundation.ui.support.widget.ThrottledClickListener;
import com.tortetia.litegames.R;

/**
 * Settings row that opens a page: the title is the card's name, and a tap goes to
 * {@link #open()}.
 */
public abstract class SettingLinkCard extends BaseSettingCard {
    private TextView titleView;

    public SettingLinkCard(Context context) {
        super(context);
    }

    @Override
    public BaseCard bindCard(View rootView) {
        super.bindCard(rootView);
        setContainer(rootView);
        titleView = rootView.findViewById(R.id.setItemTitle);
        return this;
    }

    @Override
    public void setData(CardBean cardBean) {
        super.setData(cardBean);
        titleView.setText(cardBean.getName_());
        container.setOnClickListener(new ThrottledClickListener(v -> open()));
    }

    /**
     * Opens the page of the row.
     */
    protected abstract void open();
}
