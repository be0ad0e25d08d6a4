/*
 * Static lookup from a card type string to the item card class and card bean class registered for
 * it. An unregistered type yields null from either getter.
 */
package com.huawei.appgallery.horizontalcard.api;

import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.horizontalcard.api.card.HorizontalItemCard;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class HorizontalCardRegistry {
    private final static Map<String, Class<? extends HorizontalItemCard>> itemCardClasses =
            new ConcurrentHashMap<>();
    private final static Map<String, Class<? extends CardBean>> cardBeanClasses =
            new HashMap<>(128);

    public static Class<? extends CardBean> getCardBeanClass(String cardType) {
        return cardBeanClasses.get(cardType);
    }

    public static Class<? extends HorizontalItemCard> getItemCardClass(String cardType) {
        return itemCardClasses.get(cardType);
    }

    public static void register(String cardType,
                                Class<? extends HorizontalItemCard> itemCardClass,
                                Class<? extends CardBean> cardBeanClass) {
        // ConcurrentHashMap rejects nulls, so a null key or item class throws here before the bean
        // map is touched. Registering a type again replaces both of its entries.
        itemCardClasses.put(cardType, itemCardClass);
        cardBeanClasses.put(cardType, cardBeanClass);
    }
}
