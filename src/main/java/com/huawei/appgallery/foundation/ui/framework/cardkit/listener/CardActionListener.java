/*
 * Callbacks for a click or a long click on a card.
 */
package com.huawei.appgallery.foundation.ui.framework.cardkit.listener;

public interface CardActionListener {

    void onCardClick();

    void onCardLongClick();
}
