package com.tortetia.litegames;

/**
 * The card that holds gift items and hears when one of them claims a gift: while a claim runs,
 * no other claim is started.
 */
public interface GiftClaimHost {
    /**
     * A claim was sent.
     */
    void onClaimStarted();

    /**
     * The claim ended, claimed or not.
     */
    void onClaimFinished();
}
