package com.huawei.appmarket.service.settings.card;

import android.content.Context;
import android.view.View;

import com.huawei.appgallery.foundation.ui.framework.cardframe.card.BaseCard;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;

/**
 * Base of the cards of the settings page: one row whose view, the container, takes the row's
 * click. A node binds the card's view with {@link #bindCard(View)}, then each bean arrives through
 * {@link #setData(CardBean)}.
 */
public class BaseSettingCard extends BaseCard {
    protected View container;

    public BaseSettingCard(Context context) {
        super(context);
    }

    /**
     * Beans handed in by the node go to {@link #setData(CardBean)}, which subclasses override.
     */
    @Override
    public void setCardBean(CardBean cardBean) {
        setData(cardBean);
    }

    public void setData(CardBean cardBean) {
        super.setCardBean(cardBean);
    }

    @Override
    public BaseCard bindCard(View rootView) {
        setRootView(rootView);
        return this;
    }

    public View getContainer() {
        return container;
    }

    public void setContainer(View container) {
        this.container = container;
    }
}
