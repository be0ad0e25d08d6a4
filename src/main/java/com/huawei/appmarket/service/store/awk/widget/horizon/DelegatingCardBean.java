/*
 * Wraps another CardDataProvider and forwards handleCard to it. getCardList is not forwarded and
 * always returns null.
 */
package com.huawei.appmarket.service.store.awk.widget.horizon;

import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardDataProvider;
import com.tortetia.litegames.BaseCard2;

import java.util.List;

public class DelegatingCardBean implements CardDataProvider {

    private CardDataProvider delegate;

    public DelegatingCardBean(CardDataProvider delegate) {
        this.delegate = delegate;
    }

    @Override
    public List<CardBean> getCardList(String s, String s1) {
        return null;
    }

    @Override
    public void handleCard(int index, BaseCard2 cardController) {
        // With a null delegate, handleCard does nothing instead of throwing a
        // NullPointerException.
        if (null != delegate) {
            delegate.handleCard(index, cardController);
        }
    }
}
