/*
 * A horizontal card that hands all construction to BaseHorizonCard. It differs only in how it
 * stores its data provider: each provider set on it is wrapped in a DelegatingCardBean.
 */
package com.huawei.appmarket.service.store.awk.widget.horizon;

import android.content.Context;

import com.huawei.appgallery.foundation.card.base.normal.bean.NormalCardBean;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardDataProvider;
import com.huawei.appgallery.horizontalcard.api.bean.HorizonResponse;
import com.tortetia.litegames.BaseHorizonCard;
import com.tortetia.litegames.HorizonCardDataSource;

/**
 * 横向卡片
 */
public class HorizonCard extends BaseHorizonCard {
    public HorizonCard(Context context, HorizonCardDataSource<? extends NormalCardBean> dataSource, HorizonResponse horizonResponseBean, BaseHorizonCard.Callback callback, boolean b) {
        super(context, dataSource, horizonResponseBean, callback, b);
    }

    @Override
    public void setCardDataProvider(CardDataProvider bean) {
        // Because of the wrapper, getCardList on the stored provider yields null, while handleCard
        // still reaches the given bean.
        this.cardDataProvider = new DelegatingCardBean(bean);
    }
}
