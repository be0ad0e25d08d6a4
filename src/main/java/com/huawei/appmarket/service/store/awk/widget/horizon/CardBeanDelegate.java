/*
 * Thin CardDataHandler around one other handler given at construction; event calls pass through
 * unchanged, while bean lookups are answered here without consulting the wrapped handler.
 */
package com.huawei.appmarket.service.store.awk.widget.horizon;

import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardDataHandler;
import com.tortetia.litegames.CardEventSource;

import java.util.List;

// Forwards card events to the wrapped handler and supplies no card beans of its own
public class CardBeanDelegate implements CardDataHandler {
    private CardDataHandler delegate;

    public CardBeanDelegate(CardDataHandler delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onCardEvent(int eventType, CardEventSource source) {
        CardDataHandler handler = this.delegate;
        // With a null wrapped handler the event is dropped silently instead of throwing.
        if (handler != null) {
            handler.onCardEvent(eventType, source);
        }
    }

    @Override
    public List<CardBean> getCardBeans(String first, String second) {
        // Both arguments are ignored and the result is null, not an empty list, so callers must
        // check before iterating.
        return null;
    }
}
