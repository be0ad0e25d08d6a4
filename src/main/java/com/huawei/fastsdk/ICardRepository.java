package com.huawei.fastsdk;

import android.util.Pair;

import androidx.annotation.NonNull;

/**
 * Repository of quick cards named by uri: downloads them from the card server, keeps them in the
 * local database and in memory, and preloads them.
 */
public interface ICardRepository {
    /**
     * Sets how many cards the repository keeps; a threshold below 1 is ignored.
     */
    void setCardThreshold(int threshold);

    /**
     * Drops the card from the memory cache; the stored card stays.
     */
    void removeMemoryCard(String uri);

    /**
     * Downloads the card, or updates the stored one when it is older or out of date.
     *
     * @return code (0 success) and message
     */
    Pair<Integer, String> downloadCard(@NonNull String uri);

    /**
     * Whether a matching card is in the memory cache.
     */
    boolean hasCache(String uri);

    /**
     * Whether a matching card is in the local database.
     */
    boolean hasCard(String uri);

    void clearMemory();

    void removeCard(String uri);

    void removeAllCard();

    /**
     * Loads a stored card into the memory cache.
     *
     * @return 0 when loaded, another code when not
     */
    int preloadCard(@NonNull String uri);
}
