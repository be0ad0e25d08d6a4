/*
 * Forwards card click events to a wrapped CardEventListener and does nothing when that listener is
 * null; it supplies no card beans of its own.
 */
package com.huawei.appmarket.service.store.awk.widget.horizon;

import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardEventListener;
import com.tortetia.litegames.BaseCard;

import java.util.List;

public class CardEventListenerProxy implements CardEventListener {
    private CardEventListener listener;

    public CardEventListenerProxy(CardEventListener cardEventListener) {
        this.listener = cardEventListener;
    }

    @Override
    public List<CardBean> getCardBeans(String appId, String layoutId) {
        return null;
    }

    @Override
    public void onCardClicked(int eventType, BaseCard card) {
        // Reads the field once so the null check and the call use the same reference.
        CardEventListener cardEventListener = this.listener;
        if (cardEventListener != null) {
            cardEventListener.onCardClicked(eventType, card);
        }
    }
}
