/*
 * Shows one large fixed horizontal item that opens its game on click, with its text label hidden.
 * bindCard must run first: it finds the icon and text views, hides the text and keeps a reference
 * to it. setCardBean hides that text again, stores the bean and dims the root view to 40% when
 * getNonAdaptType_ is nonzero. bindData attaches one throttled listener to the icon and the card
 * view; it shows an age-restriction toast for such items and otherwise calls
 * ClickPlayCardHelper.openCard.
 */
package com.huawei.gamebox.service.store.card;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.appgallery.foundation.ui.framework.cardframe.card.BaseCard;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardDataSource;
import com.huawei.appmarket.service.store.awk.bean.HorizonalHomeCardItemBean;
import com.huawei.appmarket.service.store.awk.card.BigHorizonHomeFixedItemCard;
import com.huawei.appmarket.support.widget.ThrottledClickListener;
import com.tortetia.litegames.AppLogger2;
import com.tortetia.litegames.ClickPlayCardHelper;
import com.tortetia.litegames.R;
import com.tortetia.litegames.ToastManager;

public class HorizonHomeFixedItemCardV3 extends BigHorizonHomeFixedItemCard {

    private HorizonalHomeCardItemBean homeCardBean;
    private TextView textView;

    public HorizonHomeFixedItemCardV3(Context context) {
        super(context);
    }

    @Override
    public void setCardBean(CardBean cardBean) {
        super.setCardBean(cardBean);
        // Hidden after super.setCardBean so the label stays gone whatever the superclass set.
        // textView is assigned in bindCard, so calling this first throws a NullPointerException.
        textView.setVisibility(View.GONE);
        // On a type mismatch homeCardBean and the root alpha keep their earlier values.
        if (!(cardBean instanceof HorizonalHomeCardItemBean)) {
            AppLogger2.logWarning("HorizonHomeFixedItemCardV3", "bean is not instanceof HorizonalHomeCardItemBean in setData()");
            return;
        }
        homeCardBean = (HorizonalHomeCardItemBean) cardBean;

        // Dim items that are not adapted for the current user
        if (homeCardBean.getNonAdaptType_() != 0) {
            this.rootView.setAlpha(0.4f);
        } else {
            // Resetting to 1.0 keeps a rebound card from inheriting the dimming of a previous
            // item.
            this.rootView.setAlpha(1.0f);
        }

    }


    @Override
    public void bindData(CardDataSource dataSource) {
        ThrottledClickListener onClickListener = new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {

                HorizonalHomeCardItemBean cardItemBean = homeCardBean;
                // Items with a nonzero getNonAdaptType_ show the age-restriction toast and never
                // reach openCard.
                if (cardItemBean.getNonAdaptType_() != 0) {
                    ToastManager.makeText(context, context.getString(R.string.minigame_age_restriction), 1)
                            .show();
                    return;
                }

                ClickPlayCardHelper.openCard(context, cardItemBean);
            }
        };
        getIconView().setOnClickListener(onClickListener);
        createView().setOnClickListener(onClickListener);
    }

    @Override
    public BaseCard bindCard(View view) {
        super.bindCard(view);
        // The text view is hidden here at bind time and again on every setCardBean.
        view.findViewById(com.alipay.sdk.R.id.text).setVisibility(View.GONE);
        // The icon found in this layout is registered as the card's icon view, so getIconView in
        // bindData returns it.
        setIconView((ImageView) view.findViewById(com.alipay.sdk.R.id.icon));
        textView = (TextView) view.findViewById(com.alipay.sdk.R.id.text);
        return this;
    }
}
