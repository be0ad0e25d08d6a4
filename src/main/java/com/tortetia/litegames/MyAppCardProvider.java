package com.tortetia.litegames;

import com.huawei.litegames.service.myapp.card.BaseMyAppListCard;

/**
 * Supplies the card instance for the my-app list.
 */
public interface MyAppCardProvider {
    BaseMyAppListCard getCard();
}
