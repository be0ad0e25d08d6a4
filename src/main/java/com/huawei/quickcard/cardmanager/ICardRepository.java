package com.huawei.quickcard.cardmanager;

import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.quickcard.cardmanager.bean.CardBean;

import java.util.List;

/**
 * ICard Client
 */
public interface ICardRepository {
    /**
     * Download card
     *
     * @param cardSign card signal
     * @return code, msg
     */
    @NonNull
    Pair<Integer, String> downloadCard(@NonNull String cardSign);

    /**
     * Obtain the locally cached card. After the card is downloaded using the download interface,
     * this interface can obtain the locally cached card information.
     *
     * @param cardSign card signal
     * @return card
     */
    @Nullable
    CardBean getCard(@NonNull String cardSign);

    /**
     * Obtain the locally cached card. After the card is downloaded using the download interface,
     * this interface can obtain the locally cached card information.
     *
     * @param cardSign      card signal
     * @param needTemplate  need template
     * @return card
     */
    @Nullable
    CardBean getCard(@NonNull String cardSign, boolean needTemplate);

    /**
     * Card List Obtains a list of all cached cards.
     *
     * @return List
     */
    @NonNull
    List<String> getCardSignList();

    /**
     * Check whether the local cache card has been exist.
     *
     * @param cardSign card signal
     * @return boolean
     */
    boolean hasCard(@NonNull String cardSign);

    /**
     * Remove all cards. This interface is used to delete all cards locally.
     */
    void removeAllCard();

    /**
     * Remove card
     *
     * @param cardSign card signal
     */
    void removeCard(@NonNull String cardSign);
}
