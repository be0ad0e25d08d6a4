/*
 * Keeps a current recommendation id in one lazily created shared instance and uses it to decide
 * when a distribution node's cards are told they left the window. dispatchAttachedToWindow
 * forwards attach to each non-null card of a non-null node. dispatchDetachedFromWindow forwards
 * detach through recycleCards only when its flag is set, or when the node's recommend app id
 * differs from the stored id. The comparison uses whatever id setCurrentId stored last.
 */
package com.tortetia.litegames;

import androidx.annotation.NonNull;

import com.huawei.appgallery.foundation.card.base.node.BaseDistNode;

public class RecommendManager
{
    private static final Object LOCK = new Object();
    
    /**
     * volatile so that the unlocked first check in getInstance sees a fully built object.
     */
    private static volatile RecommendManager INSTANCE;
    
    /**
     * Null until setCurrentId runs; a null current id never equals a non-null node id.
     */
    private String currentId;
    
    private RecommendManager() {}
    
    /**
     * The caller must pass a non-null node; null card slots are skipped.
     */
    private static void recycleCards(@NonNull BaseDistNode paramBaseDistNode)
    {
        int i = 0;
        int j = paramBaseDistNode.getCardSize();
        while (i < j)
        {
            DistCard localCard = paramBaseDistNode.getCard(i);
            if (localCard != null) {
                localCard.onViewDetachedFromWindow();
            }
            i += 1;
        }
    }
    
    public static RecommendManager getInstance()
    {
        // Double-checked locking: the second check inside the lock stops two threads that both saw
        // null from each creating an instance.
        if (INSTANCE == null) {
            synchronized (LOCK)
            {
                if (INSTANCE == null) {
                    INSTANCE = new RecommendManager();
                }
            }
        }
        return INSTANCE;
    }
    
    public static void dispatchAttachedToWindow(boolean paramBoolean, BaseDistNode paramBaseDistNode)
    {
        if (paramBaseDistNode != null)
        {
            int i = 0;
            int j = paramBaseDistNode.getCardSize();
            while (i < j)
            {
                DistCard localCard = paramBaseDistNode.getCard(i);
                if (localCard != null) {
                    localCard.onViewAttachedToWindow();
                }
                i += 1;
            }
        }
    }

    public static void dispatchDetachedFromWindow(boolean paramBoolean, BaseDistNode paramBaseDistNode)
    {
        if (paramBaseDistNode == null) {
            return;
        }
        // Example with current id "A" and the flag false: a node whose id is "B" has its cards
        // detached, while a node with id "A" or a null id keeps them attached.
        if ((paramBoolean) || ((paramBaseDistNode.getRecommendAppId() != null) && (!paramBaseDistNode.getRecommendAppId().equals(getInstance().getCurrentId())))) {
            recycleCards(paramBaseDistNode);
        }
    }
    
    public String getCurrentId()
    {
        return this.currentId;
    }
    
    public void setCurrentId(String paramString)
    {
        this.currentId = paramString;
    }
}
