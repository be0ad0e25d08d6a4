/*
 * Binds a card to a supplied view, but setCardBean is overridden to do nothing, so no bean data
 * reaches that view through this class.
 */
package com.huawei.appgallery.detail.detailbase.basecard.reservehidden;

import android.content.Context;
import android.view.View;

import com.huawei.appgallery.foundation.card.base.card.BaseDistCard;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;

public class ReserveHiddenCard extends BaseDistCard
{
    
    protected static final String TAG11 = "ReserveHiddenCard";
    
    public ReserveHiddenCard(Context paramContext)
    {
        super(paramContext);
    }
    
    /**
     * Any bean passed here, null included, is dropped without effect.
     */
    @Override
    public void setCardBean(CardBean paramCardBean) {}
    
    @Override
    public ReserveHiddenCard bindCard(View paramView)
    {
        setRootView(paramView);
        return this;
    }
}
