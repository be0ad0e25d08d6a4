/*
 * Holds a CardBean for a card and turns attach and detach events into paired callbacks, using the
 * bean's show time as the flag: zero means hidden, nonzero means shown.
 */
package com.huawei.appgallery.foundation.ui.framework.cardkit.card;

import android.view.View;
import android.view.ViewGroup;

import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardChunk;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardEventListener;
import com.huawei.appgallery.foundation.ui.framework.cardkit.listener.IRefreshListener;

public abstract class AbsCard {

    public CardBean bean;

    public CardBean getBean() {
        return bean;
    }

    public void setData(CardBean data, ViewGroup fragmentRootContainer) {
        // The container is dropped here; a subclass that needs it must override this overload.
        setData(data);
    }

    public void setData(CardBean data) {
        bean = data;
    }

    public void setCardChunk(CardChunk data) {
    }

    public void onCardAttached() {
        // With no bean nothing fires; stamping the time before the callback makes a repeated
        // attach a no-op until the next detach.
        if (bean != null && bean.getCardShowTime() == 0L) {
            bean.setCardShowTime(System.currentTimeMillis());
            onViewAttachedToWindow();
        }
    }

    public void onCardDetached() {
        if (bean != null && bean.getCardShowTime() != 0L) {
            // The callback runs before the reset, so it can still read the nonzero show time.
            onViewDetachedFromWindow();
            bean.setCardShowTime(0L);
        }
    }

    public abstract void onViewAttachedToWindow();

    public abstract void onViewDetachedFromWindow();

    public abstract void setOnClickListener(CardEventListener cardEventListener);

    public abstract void setPosition(int position);

    public abstract View getContainer();

    public abstract void setRefreshListener(IRefreshListener refreshListener);
}
