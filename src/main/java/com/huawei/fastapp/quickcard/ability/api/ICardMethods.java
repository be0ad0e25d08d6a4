package com.huawei.fastapp.quickcard.ability.api;

/**
 * Helper methods that card expressions call on card data.
 */
public interface ICardMethods {
    boolean isNotNull(Object key);
}
