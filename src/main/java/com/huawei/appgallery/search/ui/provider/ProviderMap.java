package com.huawei.appgallery.search.ui.provider;

import com.huawei.appgallery.foundation.ui.framework.cardkit.CardDataProvider;

import java.util.HashMap;
import java.util.Map;

/***
 * hold Provider Map, {key,providerMap}
 * @param <T>
 */
public class ProviderMap<T> {
    /**
     * A HashMap, so it holds one provider per key, allows a null key, and has no defined iteration
     * order.
     */
    private Map<T, CardDataProvider> providers = new HashMap<>();

    /**
     * add provider to cache,key :providerMap
     * @param key can be union
     * @param provider to add
     * @return previous provider which has same key
     */
    public CardDataProvider addProvider(T key, CardDataProvider provider) {
        // Replaces any provider already under this key and returns it, or null if there was none.
        return providers.put(key, provider);
    }

    //getters

    /**
     *
     * @return all providers,need be careful
     */
    public Map<T, CardDataProvider> getProviders() {
        // Returns the live backing map, not a copy, so changes made through it change this holder.
        return providers;
    }


    /**
     * get provider with same key
     * @param key can be union
     * @return provider
     */
    public CardDataProvider getProvider(T key) {
        // Null when no provider is registered for the key.
        return providers.get(key);
    }
}
