/*
 * A standard list card that dims its icon for items with a nonzero getNonAdaptType_. Its clicks
 * either show an age-restriction toast or open the item through ClickPlayCardHelper.
 */
package com.huawei.gamebox.service.store.card;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.huawei.appgallery.foundation.card.base.normal.bean.NormalCardBean;
import com.huawei.appgallery.foundation.ui.framework.cardframe.card.BaseCard;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardDataSource;
import com.huawei.appmarket.service.store.awk.card.NormalCard;
import com.huawei.appmarket.support.widget.ThrottledClickListener;
import com.tortetia.litegames.AppLogger2;
import com.tortetia.litegames.ClickPlayCardHelper;
import com.tortetia.litegames.R;
import com.tortetia.litegames.ToastManager;

public class NormalClickPlayCard extends NormalCard {
    private NormalCardBean cardBean;

    public NormalClickPlayCard(Context context) {
        super(context);
    }

    @Override
    public void setCardBean(CardBean cardBean) {
        super.setCardBean(cardBean);

        // A bean of another type is only logged; the earlier bean and the icon alpha stay as they
        // were.
        if (!(cardBean instanceof NormalCardBean)) {
            AppLogger2.logWarning("NormalClickPlayCard", "data is not instanceof NormalCardBean");
            return;
        }
        this.cardBean = (NormalCardBean) cardBean;
        // Alpha is set in both branches so a recycled view never keeps the dimmed 0.4 from a
        // previous item.
        if (this.cardBean.getNonAdaptType_() != 0) {
            iconView.setAlpha(0.4f);
        } else {
            iconView.setAlpha(1f);
        }
    }

    @Override
    public void bindData(CardDataSource cardDataSource) {
        // A new listener is created on each bind and set on both the icon and the whole card view.
        // It reads the cardBean field at click time, so it follows the latest accepted bean.
        ThrottledClickListener clickListener = new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View view) {
                if (cardBean.getNonAdaptType_() != 0) {
                    ToastManager.makeText(context, context.getString(R.string.minigame_age_restriction), Toast.LENGTH_LONG).show();
                } else {
                    ClickPlayCardHelper.openCard(context, cardBean);
                }
            }
        };

        getIconView().setOnClickListener(clickListener);
        createView().setOnClickListener(clickListener);
    }

    @Override
    public BaseCard bindCard(View view) {
        super.bindCard(view);
        return this;
    }
}
