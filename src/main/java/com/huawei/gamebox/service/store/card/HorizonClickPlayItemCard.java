/*
 * Shows one small horizontal item that opens its game when clicked. setCardBean stores the bean
 * and dims the item container to 40% opacity when getNonAdaptType_ is nonzero. bindData puts one
 * throttled listener on both the icon and the card view; it shows an age-restriction toast for
 * such items and otherwise passes the bean to ClickPlayCardHelper.openCard. Because the listener
 * reads homeCardBean at click time, setCardBean must have stored a HorizonalHomeCardItemBean
 * before a click arrives.
 */
package com.huawei.gamebox.service.store.card;

import android.content.Context;
import android.view.View;

import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardDataSource;
import com.huawei.appmarket.service.store.awk.bean.HorizonalHomeCardItemBean;
import com.huawei.appmarket.service.store.awk.card.HorizontalAppSmallItemCard;
import com.huawei.appmarket.support.widget.ThrottledClickListener;
import com.tortetia.litegames.AppLogger2;
import com.tortetia.litegames.ClickPlayCardHelper;
import com.tortetia.litegames.R;
import com.tortetia.litegames.ToastManager;

public class HorizonClickPlayItemCard extends HorizontalAppSmallItemCard {

    /**
     * Set only by setCardBean. It keeps its previous value, or null, when a bean of another type
     * is passed.
     */
    private HorizonalHomeCardItemBean homeCardBean;

    public HorizonClickPlayItemCard(Context context) {
        super(context);
    }


    @Override
    public void setCardBean(CardBean cardBean) {
        super.setCardBean(cardBean);

        // On a type mismatch the superclass still receives the bean, but homeCardBean and the
        // container alpha stay as they were.
        if (!(cardBean instanceof HorizonalHomeCardItemBean)) {
            AppLogger2.logWarning("HorizonClickPlayItemCard", "bean is not instanceof NormalCardBean in setData()");
            return;
        }
        homeCardBean = (HorizonalHomeCardItemBean) cardBean;
        // Dim items that are not adapted for the current user
        if (homeCardBean.getNonAdaptType_() != 0) {
            this.itemContainer.setAlpha(0.4f);
        } else {
            // The else branch restores full opacity, so a card rebound from a dimmed item to an
            // adapted one does not stay at 0.4.
            this.itemContainer.setAlpha(1.0f);
        }

    }

    @Override
    public void bindData(CardDataSource dataSource) {
        ThrottledClickListener onClickListener = new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {

                HorizonalHomeCardItemBean cardItemBean = homeCardBean;
                // The check repeats at click time so a dimmed item gives feedback instead of
                // opening.
                if (cardItemBean.getNonAdaptType_() != 0) {
                    ToastManager.makeText(context, context.getString(R.string.minigame_age_restriction), 1)
                            .show();
                    return;
                }

                ClickPlayCardHelper.openCard(context, cardItemBean);
            }
        };
        // The same listener instance serves both views, so its throttling applies to clicks on
        // either one.
        getIconView().setOnClickListener(onClickListener);
        createView().setOnClickListener(onClickListener);
    }

    @Override
    protected boolean isClickPlayCard() {
        return true;
    }
}
