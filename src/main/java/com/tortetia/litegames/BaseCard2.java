package com.tortetia.litegames;

import android.view.View;
import android.view.ViewGroup;

import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;

/**
 * BaseCard2 is a card abstract class used to display cards. This class should be used for inheritance
 * by subclasses.
 *
 */

public abstract class BaseCard2 {
    /**
     * Its show time doubles as a flag: zero means the card is not currently shown.
     */
    protected CardBean cardBean;

    /**
     * Gets the card in the current object [CardBean].
     * @return Card in the current object.
     */
    public CardBean getCard() {
        return cardBean;
    }

    /**
     * Creates the view for this card.
     * @return Returns a View object [View]
     */
    public abstract View createView();

    /**
     * Records the show time of the card if it is not recorded yet,
     * and then calls [.onCardShown].
     */
    public void onCardShow() {
        // Repeated show calls fire onCardShown only once, until a hide resets the time to zero.
        // With no bean, the call is ignored.
        if (cardBean != null && cardBean.getCardShowTime() == 0) {
            cardBean.setCardShowTime(System.currentTimeMillis());
            onCardShown();
        }
    }

    /**
     * If a show time is recorded, calls [.onCardHidden] and then clears the show time.
     * If no show time is recorded, does nothing.
     */
    public void onCardHide() {
        // onCardHidden runs before the time is cleared, so subclasses can still read the show time
        // there, e.g. to work out how long the card was visible.
        if (cardBean != null && cardBean.getCardShowTime() != 0) {
            onCardHidden();
            cardBean.setCardShowTime(0);
        }
    }

    /**
     * This method is called from [.onCardShow] when the card is shown and no show time was recorded before.
     */
    public abstract void onCardShown();

    /**
     * This method is called from [.onCardHide] when the card is hidden and a show time was recorded.
     */
    public abstract void onCardHidden();

    /**
     * Operation when a nested card or component occurs. This method should be rewritten by subclasses.
     * @param cardEventBean Card operation package object
     */
    public void onCardAction(com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardEventBean cardEventBean) {
    }

    /**
     * Sets the CardBean object to be displayed for this card.
     * @param cardbean CardBean object to be displayed
     */
    public void setCardBean(CardBean cardbean) {
        cardBean = cardbean;
    }

    /**
     * Sets the CardBean object to be displayed for this card.
     */
    public void bindCard(CardBean cardbean, ViewGroup parentview) {
        // parentview is not used here; subclasses that need it must override this method.
        setCardBean(cardbean);
    }

    /**
     * Sets the config for this card.
     * @param config The BaseCardConfig object.
     */
    public abstract void setCardConfig(com.huawei.appgallery.foundation.ui.framework.cardkit.bean.BaseCardConfig config);

    /**
     * Sets the layout mode of this card.
     * @param gridMode The layout mode
     */
    public abstract void setLayoutMode(int gridMode);

    /**
     * Sets up listen to this card.
     */
    public abstract void setCardListener(com.huawei.appgallery.foundation.ui.framework.cardkit.listener.CardListener cardCallback);
}
