package com.huawei.appgallery.foundation.ui.framework.cardframe.controller;

import android.content.Context;

import com.huawei.appgallery.foundation.ui.framework.cardkit.CardDataProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps card data providers between page rebuilds, one per context and listener hash code, so a
 * page that comes back finds the cards it had.
 */
public class CardDataProviderCache {
    private static final Object LOCK = new Object();

    private static CardDataProviderCache instance;

    private final Map<String, CardDataProvider> providers = new HashMap<>();

    public static CardDataProviderCache getInstance() {
        synchronized (LOCK) {
            if (instance == null) {
                instance = new CardDataProviderCache();
            }
            return instance;
        }
    }

    /**
     * The key joins the context's class with the listener hash code, so a rebuilt page finds its
     * provider again and pages with different listeners keep their own providers.
     */
    private static String key(Context context, int listenerHashcode) {
        return context.getClass().getName() + "#" + listenerHashcode;
    }

    /**
     * Returns the provider stored for this context and listener, or null when none was put.
     */
    public CardDataProvider get(Context context, int listenerHashcode) {
        if (context == null) {
            return null;
        }
        synchronized (providers) {
            return providers.get(key(context, listenerHashcode));
        }
    }

    /**
     * Stores the provider for this context and listener; a null provider removes the entry.
     */
    public void put(Context context, CardDataProvider dataProvider, int listenerHashcode) {
        if (context == null) {
            return;
        }
        synchronized (providers) {
            if (dataProvider == null) {
                providers.remove(key(context, listenerHashcode));
            } else {
                providers.put(key(context, listenerHashcode), dataProvider);
            }
        }
    }
}
