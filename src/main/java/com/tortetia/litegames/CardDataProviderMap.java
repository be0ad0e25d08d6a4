/*
 * Maps keys of any type to CardDataProvider instances in a HashMap; putProvider returns the
 * provider it replaced under that key, or null, and getProvider returns null for a key never
 * stored.
 */
package com.tortetia.litegames;

import com.huawei.appgallery.foundation.ui.framework.cardkit.CardDataProvider;

import java.util.HashMap;
import java.util.Map;

public class CardDataProviderMap<T> {
    /**
     * Package-private and not synchronized; HashMap also accepts a null key.
     */
    Map<T, CardDataProvider> providers = new HashMap<>();

    public CardDataProvider putProvider(T key, CardDataProvider provider) {
        return providers.put(key, provider);
    }

    public CardDataProvider getProvider(T key) {
        return providers.get(key);
    }
}
