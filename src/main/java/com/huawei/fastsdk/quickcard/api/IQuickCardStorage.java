package com.huawei.fastsdk.quickcard.api;

import androidx.annotation.NonNull;

import com.huawei.fastsdk.quickcard.QuickCardBean;

/**
 * QuickCard data storage interface.
 */
public interface IQuickCardStorage {
    /**
     * put QuickCard content to the cache.
     *
     * @param card QuickCard
     */
    void putToCache(@NonNull QuickCardBean card);

    /**
     * get QuickCard content from the cache.
     *
     * @param cardId cardId of QuickCard.
     * @return QuickCard content.
     */
    @NonNull
    QuickCardBean getFromCache(@NonNull String cardId);

    /**
     * check Card is available or not.
     *
     * @param cardId QuickCard cardId
     * @return true if QuickCard has cache.
     */
    boolean hasCache(@NonNull String cardId);

    /**
     * put QuickCard to DB.
     *
     * @param card QuickCard
     */
    void putToDB(@NonNull QuickCardBean card);

    /**
     * get QuickCard content from DB.
     *
     * @param cardId cardId of QuickCard.
     * @return QuickCard content.
     */
    @NonNull
    QuickCardBean getFromDB(@NonNull String cardId);

    /**
     * remove QuickCard content from memory for the specified cardId.
     *
     * @param cardId cardId of QuickCard.
     */
    void removeFromMemory(String cardId);

    /**
     * remove QuickCard content from DB for the given cardId.
     *
     * @param cardId QuickCard cardId
     */
    void remove(@NonNull String cardId);

    /**
     * remove all QuickCard from DB.
     */
    void removeAll();

    /**
     * clear card content from memory.
     */
    void clearMemory();

    /**
     * load QuickCard card content.
     *
     * @param cacheInfo QuickCard card info
     * @return QuickCard info
     */
    @NonNull
    QuickCardBean loadCard(@NonNull QuickCardBean cacheInfo);
}
