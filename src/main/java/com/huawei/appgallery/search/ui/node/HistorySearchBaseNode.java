/*
 * Shared base for search-history nodes: it holds one keyword card, which subclasses create in
 * createChildNode, and uses it for exposure reporting and keyword click binding. The base
 * createChildNode adds nothing, so until a subclass sets historySearchBaseCard the other two
 * methods have no card to work with.
 */
package com.huawei.appgallery.search.ui.node;

import android.content.Context;
import android.view.ViewGroup;

import com.huawei.appgallery.foundation.card.base.node.BaseDistNode;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardDataSource;
import com.huawei.appgallery.search.ui.card.SearchKeywordCard;

import java.util.ArrayList;

public class HistorySearchBaseNode extends BaseDistNode {
    private static final int CARD_NUM = 1;
    /**
     * Set by subclasses in createChildNode; null before that.
     */
    protected SearchKeywordCard historySearchBaseCard;

    public HistorySearchBaseNode(Context context) {
        super(context, CARD_NUM);
    }

    @Override
    public boolean isCompositeComponent() {
        return true;
    }

    @Override
    public int getCardNumberPreLine() {
        return CARD_NUM;
    }

    @Override
    public boolean createChildNode(ViewGroup linearLayout,
        ViewGroup backgroundLinearLayout) {
        return true;
    }

    @Override
    public ArrayList<String> getExposureDetail() {
        // Returns null, not an empty list, while no card exists; otherwise the card's keyword list
        // is the exposure detail.
        return historySearchBaseCard == null ? null : historySearchBaseCard.getKeywords();
    }

    @Override
    public void setOnClickListener(CardDataSource cardDataSource) {
        // super.setOnClickListener is not called here; the keyword listener is bound on the stored
        // card, repeated once per registered card.
        for (int i = 0; i < getCardSize(); i++) {
            if (historySearchBaseCard != null) {
                historySearchBaseCard.setKeywordClickListener(cardDataSource);
            }
        }
    }
}
