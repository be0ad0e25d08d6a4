/*
 * Groups an ordered list of CardBean under a node, together with paging and refresh settings, a
 * cursor for reading cards relative to a current position, and a set of keys already seen. Each
 * change made through replaceCards, insertCards, appendCards or removeCard rewrites the chunk-last
 * flag on the cards so that only the final card carries it. Cards handed to the constructor keep
 * whatever flag they already had. bindRule resolves a CSS rule from a style sheet by selector and
 * stores it for getRule.
 */
package com.huawei.appgallery.foundation.ui.framework.cardkit.bean;

import android.text.TextUtils;

import com.huawei.appgallery.foundation.ui.css.CSSRule;
import com.huawei.appgallery.foundation.ui.css.CSSSelector;
import com.huawei.appgallery.foundation.ui.css.CSSStyleSheet;
import com.huawei.appgallery.foundation.ui.framework.cardkit.CardDataProvider;
import com.huawei.appgallery.foundation.ui.framework.cardkit.node.AbsNode;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;

public class CardChunk {

    public AbsNode node;

    /**
     * Given by the constructor and overwritten by replaceCards with the new card count. Insertions
     * and removals leave it unchanged.
     */
    public int maxLine;

    /**
     * Public and mutable; editing it directly skips the chunk-last update that the methods below
     * perform.
     */
    public List<CardBean> cards = new ArrayList();

    private boolean refreshEnabled = false;

    public long id;

    private int currentItem = 0;

    private boolean hasMore;

    private int total;

    private int swipeDownRefresh;

    private int pageCount;

    private String name;

    private CSSRule rule;

    private String sourceUri;

    private String tag;

    /**
     * Set by the card adapter on every bind: true only for the chunk at position 0.
     */
    private boolean firstChunk;

    /**
     * Set by the card adapter on every bind from its data provider.
     */
    private CardDataProvider.PageType pageType;

    /**
     * Filled by markSeen; this class never removes a key from it.
     */
    protected Set<String> seenKeys = new HashSet();

    public int getCurrentItem() {
        return currentItem;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    private <V> boolean isNullOrEmpty(List<V> list) {
        return (list == null || list.isEmpty());
    }

    /**
     * Walks every card, clearing the flag and then setting it only at index count-1. For three
     * cards, only the one at index 2 ends up flagged. A null or empty list is left untouched.
     */
    private void updateChunkLast() {
        if (!isNullOrEmpty(getCards())) {
            int count = getSize();
            for (int i = 0; i < count; i++) {
                CardBean cardBean = getCards().get(i);
                cardBean.setChunkLast(false);
                if (i == count - 1) {
                    cardBean.setChunkLast(true);
                }
            }
        }
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setSourceUri(String url) {
        this.sourceUri = url;
    }

    public void setSwipeDownRefresh(int swipeDownRefresh) {
        this.swipeDownRefresh = swipeDownRefresh;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setRefreshEnabled(boolean refreshEnabled) {
        this.refreshEnabled = refreshEnabled;
    }

    public boolean isFirstChunk() {
        return firstChunk;
    }

    public void setFirstChunk(boolean firstChunk) {
        this.firstChunk = firstChunk;
    }

    public void setPageType(CardDataProvider.PageType pageType) {
        this.pageType = pageType;
    }

    public void replaceCards(List<CardBean> cards) {
        // The list is cleared first, so a null or empty argument leaves the chunk empty, with
        // maxLine unchanged and no flags rewritten.
        this.getCards().clear();
        if (cards != null && cards.size() > 0) {
            this.maxLine = cards.size();
            this.getCards().addAll(cards);
            updateChunkLast();
        }
    }

    /**
     * index must be between 0 and the current size, or List.addAll throws
     * IndexOutOfBoundsException. A null list is ignored.
     */
    public void insertCards(int index, List<CardBean> cards) {
        if (cards != null) {
            this.getCards().addAll(index, cards);
            updateChunkLast();
        }
    }

    /**
     * Inserting at the current size adds the cards after the existing ones.
     */
    public void appendCards(List<CardBean> cards) {
        insertCards(getSize(), cards);
    }

    public CSSRule getRule() {
        return rule;
    }

    public String getName() {
        return name;
    }

    public void setCurrentItem(int currentItem) {
        this.currentItem = currentItem;
    }

    /**
     * Reads position currentItem + offset: currentItem 2 and offset 1 give index 3. An index at or
     * past the size returns null without reading. A negative index throws inside the try and also
     * ends as null.
     */
    public CardBean getItem(int offset) {
        CardBean result = null;
        int index = getCurrentItem() + offset;
        int itemCount = getCards().size();
        if (index < itemCount) {
            try {
                result = getCards().get(getCurrentItem() + offset);
            } catch (IndexOutOfBoundsException e) {

            }
        }
        return result;
    }

    public List<CardBean> getCards() {
        return cards;
    }

    public long getId() {
        return id;
    }

    public CardBean getLastItem() {
        if (!isNullOrEmpty(getCards())) {
            return getCards().get(getSize() - 1);
        }
        return null;
    }

    public int getTotal() {
        return total;
    }

    public String getSourceUri() {
        return sourceUri;
    }

    public int getSize() {
        return getCards().size();
    }

    public int getSwipeDownRefresh() {
        return swipeDownRefresh;
    }

    public String getTag() {
        return tag;
    }

    public CardChunk(long id, AbsNode node, int maxLine) {
        init(id, node, maxLine, null);
    }

    public CardChunk(long id, AbsNode node, int maxLine, List<CardBean> cards) {
        init(id, node, maxLine, cards);
    }

    /**
     * Copies the given cards without setting chunk-last flags and starts the cursor at 0. A null
     * list leaves the chunk empty.
     */
    protected void init(long id, AbsNode node, int maxLine, List<CardBean> cards) {
        this.id = id;
        this.node = node;
        this.maxLine = maxLine;
        if (cards != null) {
            this.getCards().addAll(cards);
        }
        setCurrentItem(0);
    }

    /**
     * Searches from the end, so when several cards share the id, the last one is found. That card
     * is removed with List.remove(Object) and the flags are rewritten. Returns null for an empty
     * id, an empty list or no match.
     */
    public CardBean removeCard(String id) {
        if (!isNullOrEmpty(getCards()) && !TextUtils.isEmpty(id)) {
            ListIterator<CardBean> iterator = getCards().listIterator(getCards().size());
            while (iterator.hasPrevious()) {
                CardBean card = iterator.previous();
                if (id.equals(card.getId())) {
                    getCards().remove(card);
                    updateChunkLast();
                    return card;
                }
            }
        }
        return null;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public boolean isRefreshEnabled() {
        return refreshEnabled;
    }

    /**
     * Returns whether the key was already recorded, and records it if not. The first call with "a"
     * gives false and a second call gives true. A null key gives false and is never stored, so it
     * never reads as seen.
     */
    public boolean markSeen(String key) {
        if (key == null) {
            return false;
        } else {
            boolean contained = seenKeys.contains(key);
            if (!contained) {
                seenKeys.add(key);
            }
            return contained;
        }
    }

    @Override
    public String toString() {
        return new StringBuilder(128).append("CardChunk {")
                .append("node: ").append(this.node)
                .append("maxLine: ").append(this.maxLine)
                .append(", currentItem: ").append(getCurrentItem())
                .append(", id: ").append(getId())
                .append(", swipeDownRefresh: ").append(getSwipeDownRefresh())
                .append(", dataSource: ").append(getSize())
                .append(" }").toString();
    }

    /**
     * A null style sheet keeps the previous rule. Otherwise the rule is whatever the selector
     * resolves from the sheet's root rule.
     */
    public void bindRule(CSSStyleSheet ss, String styleSelector) {
        if (ss != null) {
            CSSSelector selector = new CSSSelector(styleSelector);
            rule = selector.getRule(ss.getRootRule());
        }
    }

    public void setName(String name) {
        this.name = name;
    }
}
