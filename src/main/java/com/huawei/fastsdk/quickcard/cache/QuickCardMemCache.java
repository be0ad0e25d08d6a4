package com.huawei.fastsdk.quickcard.cache;

import androidx.annotation.NonNull;

import com.huawei.fastsdk.quickcard.QuickCardBean;

import java.util.HashMap;
import java.util.Map;

/**
 * QuickCard memory cache.
 */
public class QuickCardMemCache {
    /**
     * Static, so every QuickCardMemCache instance shares these entries. All access goes through
     * the static LOCK.
     */
    private static final Map<String, QuickCardBean> CACHES = new HashMap<>(6);
    private static final byte[] LOCK = new byte[0];

    /**
     * get QuickCard from cache for the specified cardId.
     *
     * @param cardId cardId of quick card.
     * @return QuickCard content.
     */
    @NonNull
    public QuickCardBean get(@NonNull String cardId) {
        QuickCardBean card;
        synchronized (LOCK) {
            card = CACHES.get(cardId);
            if (card == null) {
                // A miss returns a new empty bean, which is never stored. Callers use hasCard to
                // tell a miss from a hit.
                card = new QuickCardBean();
            }
        }
        return card;
    }

    /**
     * check the QuickCard is Available in cache.
     *
     * @param cardId cardId of quick card
     * @return true if the QuickCard is Available in cache
     */
    public boolean hasCard(@NonNull String cardId) {
        synchronized (LOCK) {
            return CACHES.containsKey(cardId);
        }
    }

    /**
     * put QuickCard info into cache.
     *
     * @param card the QuickCard
     */
    public void put(@NonNull QuickCardBean card) {
        synchronized (LOCK) {
            // Keyed by the bean's card id, so a later put with the same id replaces the earlier
            // bean.
            CACHES.put(card.getCardId(), card);
        }
    }

    /**
     * remove QuickCard from cache for the specified cardId.
     *
     * @param cardId cardId of quick card
     */
    public void remove(@NonNull String cardId) {
        synchronized (LOCK) {
            CACHES.remove(cardId);
        }
    }

    /**
     * remove all QuickCard content.
     */
    public void removeAll() {
        synchronized (LOCK) {
            CACHES.clear();
        }
    }
}
