/*
 * Presents an FLCardDataGroup through the CardChunk interface, so chunk-based code reads
 * flexible-layout nodes as CardBean items. Reads walk either the group's shared cursor or a clone
 * of it, and take each node's first child as XCardData to get its bean. insertCards and
 * appendCards only log a warning and setHasMore does nothing, while replaceCards rebuilds the
 * group from beans.
 */
package com.huawei.xcardsupport.cards;

import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardChunk;
import com.huawei.flexiblelayout.css.CSSRule;
import com.huawei.flexiblelayout.data.FLCardDataGroup;
import com.huawei.flexiblelayout.data.FLNodeData;
import com.tortetia.litegames.AppLogger2;
import com.tortetia.litegames.CardBeanUtils;
import com.tortetia.litegames.ResourceNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class CardChunkV2 extends CardChunk {
    private CSSRule cssRule;
    private FLCardDataGroup nodeData;
    private ResourceNode style;

    private CardChunkV2(FLCardDataGroup nodeGroup) {
        super(nodeGroup.getId(), null, -1);
        this.nodeData = nodeGroup;
    }

    public static CardChunkV2 create(FLCardDataGroup nodeGroup) {
        return new CardChunkV2(nodeGroup);
    }

    @Override
    @Deprecated
    public void insertCards(int index, List<CardBean> cards) {
        AppLogger2.logWarning("CardChunkV2", "updateDataSource is not implemented.");
    }

    public void setStyle(ResourceNode resourceNode) {
        this.style = resourceNode;
    }

    @Override
    @Deprecated
    public void setHasMore(boolean hasMore) {
    }

    public void setCssRule(CSSRule cssRule) {
        this.cssRule = cssRule;
    }

    @Override
    @Deprecated
    public void appendCards(List<CardBean> list) {
        AppLogger2.logWarning("CardChunkV2", "updateDataSource is not implemented.");
    }

    @Override
    public String getName() {
        return this.nodeData.getJsonData().optString("layoutName");
    }

    @Override
    @Deprecated
    public int getCurrentItem() {
        return this.nodeData.getCursor().currentIndex();
    }

    @Override
    public CardBean getItem(int offset) {
        // Index 0 returns the cursor's current node. Any other index advances the shared cursor,
        // so the value of offset is not used and each call moves the cursor.
        FLCardDataGroup.Cursor cursor = this.nodeData.getCursor();
        FLNodeData current = offset == 0 ? cursor.current() : cursor.next();
        if (current != null) {
            // Every node must hold an XCardData as child 0; any other child type fails this cast.
            return ((XCardData) current.getChild(0)).getCardBean();
        }
        return null;
    }

    @Override
    @Deprecated
    public List<CardBean> getCards() {
        // Walks a clone so the shared cursor used by getItem and isHasMore keeps its position;
        // beans that cannot be built come back null and are skipped.
        FLCardDataGroup.Cursor clone = this.nodeData.getCursor().clone();
        ArrayList cards = new ArrayList();
        clone.moveToFirst();
        while (clone.hasNext()) {
            XCardData xCardData = (XCardData) clone.next().getChild(0);
            if (xCardData.getCardBean() != null) {
                cards.add(xCardData.getCardBean());
            }
        }
        return Collections.unmodifiableList(cards);
    }

    @Override
    public CardBean getLastItem() {
        FLCardDataGroup nodeGroup = this.nodeData;
        FLCardDataGroup.Cursor clone = nodeGroup.getCursor().clone();
        // Uses a clone for the same reason as getCards: the shared cursor must not move.
        clone.moveToLast();
        return ((XCardData) clone.current().getChild(0)).getCardBean();
    }

    @Override
    public String getSourceUri() {
        return this.nodeData.getJsonData().optString("pageUri");
    }

    @Override
    public int getSize() {
        return this.nodeData.getSize();
    }

    @Override
    public boolean isHasMore() {
        // Reports more items only while the shared cursor is still at index 0.
        return this.nodeData.getCursor().currentIndex() == 0;
    }

    @Override
    @Deprecated
    public void replaceCards(List<CardBean> list) {
        // Existing nodes are removed even when list is null or empty, which leaves the group
        // empty; beans that CardBeanUtils cannot convert are dropped.
        this.nodeData.removeAllData();
        if (list != null && list.size() > 0) {
            for (CardBean cardBean : list) {
                FLNodeData nodeData = CardBeanUtils.toNodeData(cardBean);
                if (nodeData != null) {
                    this.nodeData.addData(nodeData);
                }
            }
        }
    }

    /**
     * Removes the first node whose bean id equals id and returns that bean, or null when none
     * matches. Objects.equals lets a null id match a bean whose id is null.
     */
    @Override
    public CardBean removeCard(String id) {
        FLCardDataGroup nodeGroup = this.nodeData;
        FLCardDataGroup.Cursor clone = nodeGroup.getCursor().clone();
        clone.moveToFirst();
        while (clone.hasNext()) {
            FLNodeData next = clone.next();
            CardBean cardBean = ((XCardData) next.getChild(0)).getCardBean();
            if (cardBean != null && Objects.equals(id, cardBean.getId())) {
                clone.getDataGroup().removeData(next);
                return cardBean;
            }
        }
        return null;
    }
}
