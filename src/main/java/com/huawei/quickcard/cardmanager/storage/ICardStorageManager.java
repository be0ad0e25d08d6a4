package com.huawei.quickcard.cardmanager.storage;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.quickcard.cardmanager.bean.CardBean;

import java.util.List;

/**
 * Card storage manager.
 */
public interface ICardStorageManager {
    /**
     * Put card object in CardBean into card list.
     *
     * @param cardBean card bean object
     */
    void putCard(@NonNull CardBean cardBean);

    /**
     * Query whether the card list contains a specified card.
     *
     * @param cardSign card sign
     * @return returns true if the card list contains the specified card
     */
    boolean hasCard(@NonNull String cardSign);

    /**
     * Obtain the stored card matching the given CardBean.
     * if not found, return null.
     *
     * @param cardBean the card being matched
     * @return the card info
     */
    @Nullable
    CardBean getCard(@NonNull CardBean cardBean);

    /**
     * Remove the specified card.
     *
     * @param cardSign card sign
     */
    void removeCard(@NonNull String cardSign);

    /**
     * Get card sign list.
     *
     * @return card sign list.
     */
    @NonNull
    List<String> getCardSignList();

    /**
     * Removes all cards.
     */
    void removeAllCard();

}
