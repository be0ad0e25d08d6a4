/*
 * Holds one process-wide recommended app id and toggles exposure on the cards of a distribution
 * node. refreshCardsIfNeeded stops exposure on every card when the cursor changed or the node's id
 * differs from the stored one, while pauseCards starts exposure on every card. Until
 * setRecommendAppId is called the stored id is null, so any node with a non-null id counts as
 * changed.
 */
package com.tortetia.litegames;

import androidx.annotation.NonNull;

import com.huawei.appgallery.foundation.card.base.node.BaseDistNode;

public class RecommendCardManager {

    private static volatile RecommendCardManager instance;
    private static final Object LOCK = new Object();

    private String recommendAppId;

    private RecommendCardManager() {
    }

    public String getRecommendAppId() {
        return recommendAppId;
    }

    public void setRecommendAppId(String recommendAppId) {
        this.recommendAppId = recommendAppId;
    }

    private static void recycleCards(@NonNull BaseDistNode distNode) {
        int cardCount = distNode.getCardSize();
        for (int i = 0; i < cardCount; i++) {
            BaseCardHolder card = distNode.getCard(i);
            if (card != null) {
                card.stopExposure();
            }
        }
    }

    public static RecommendCardManager getInstance() {
        // Double-checked locking; the volatile field makes the built instance visible to threads
        // that skip the lock.
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new RecommendCardManager();
                }
            }
        }
        return instance;
    }

    public static void pauseCards(boolean isResume, BaseDistNode docNode) {
        if (docNode != null) {
            int cardCount = docNode.getCardSize();
            for (int i = 0; i < cardCount; i++) {
                BaseCardHolder cardHolder = docNode.getCard(i);
                if (cardHolder != null) {
                    cardHolder.startExposure();
                }
            }
        }
    }

    public static void refreshCardsIfNeeded(boolean cursorChanged, BaseDistNode distNode) {
        if (distNode == null) {
            return;
        }
        String nodeRecommendAppId = distNode.getRecommendAppId();
        // A null node id never triggers a stop on its own: stored id A with node id B stops
        // exposure, while a null node id without a cursor change does not.
        if (cursorChanged ||
                (nodeRecommendAppId != null &&
                        !nodeRecommendAppId.equals(RecommendCardManager.getInstance().getRecommendAppId()))
        ) {
            recycleCards(distNode);
        }
    }
}
