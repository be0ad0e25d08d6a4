/*
 * Base holder for a card view. Subclasses build and fill the view, while this class keeps the
 * bound CardBean and tracks its exposure through the bean's show time. A show time of zero means
 * the card is not currently exposed, so startExposure and stopExposure act as a pair.
 */
package com.tortetia.litegames;

import android.view.View;
import android.view.ViewGroup;

import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardChunk;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardDataSource;
import com.huawei.appgallery.foundation.ui.framework.cardkit.listener.RefreshListener;

public abstract class BaseCardHolder {
    protected CardBean cardBean;

    public abstract View createView();

    public CardBean getCardBean() {
        return this.cardBean;
    }

    /**
     * Does nothing without a bean. A second start while the time is already set keeps the first
     * timestamp and skips onExposureStart.
     */
    public void startExposure() {
        CardBean bean = this.cardBean;
        if (bean != null && bean.getCardShowTime() == 0) {
            this.cardBean.setCardShowTime(System.currentTimeMillis());
            onExposureStart();
        }
    }

    public void stopExposure() {
        CardBean bean = this.cardBean;
        if (bean != null && bean.getCardShowTime() != 0) {
            // onExposureStop runs before the time is reset, so a subclass can still read the start
            // time from the bean.
            onExposureStop();
            this.cardBean.setCardShowTime(0);
        }
    }

    public abstract void onExposureStart();

    public abstract void onExposureStop();

    public abstract void setEventListener(RefreshListener refreshListener);

    public void setCardBean(CardBean cardBean) {
        this.cardBean = cardBean;
    }

    public abstract void bindData(CardDataSource cardDataSource);

    /**
     * Only stores the bean; the ViewGroup is not used here.
     */
    public void bindCard(CardBean bean, ViewGroup viewGroup) {
        setCardBean(bean);
    }

    public void setCardListener(CardChunk cardChunk) {
    }

    public abstract void setPosition(int i);
}
