/*
 * Presents one layout data group of the flexible layout through the older CardChunk interface, so
 * code written against card chunks can read and edit the cards it holds. The first child of each
 * node in the group is cast to XCardData, and that child's CardBean is what the chunk methods
 * return or match. Methods that walk the whole group use a clone of the group's cursor, while
 * getCard and getCurrentIndex use the shared cursor directly. The legacy update methods do nothing
 * or only log a warning.
 */
package com.huawei.xcardsupport.cards;

import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardChunk;
import com.huawei.flexiblelayout.data.FLNodeData;
import com.huawei.flexiblelayout.data.g;
import com.tortetia.litegames.CardBeanUtils;
import com.tortetia.litegames.ErrorLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * This class is a wrapper of FLayout layout data.
 *
 * Used to adapt FlexibleLayout's layout data to raw CardChunk.
 *
 */
public class XCardChunk extends CardChunk {

    /**
     * Every read and edit here goes straight to this object; the chunk keeps no card list of its
     * own.
     */
    private g layoutData;

    private XCardChunk(g layoutData) {
        super(layoutData.getId(), null, -1);
        this.layoutData = layoutData;
    }

    public static XCardChunk of(g layoutData) {
        return new XCardChunk(layoutData);
    }

    @Override
    @Deprecated
    public void setPreloadEnabled(boolean bEnabled) {

    }

    @Override
    @Deprecated
    public void updateRange(int indexOfData, List<CardBean> listData) {
        ErrorLogger.warn("CardChunkV2", "updateDataSource is not implemented.");
    }

    @Override
    @Deprecated
    public void replaceAll(List<CardBean> listData) {
        ErrorLogger.warn("CardChunkV2", "updateDataSource is not implemented.");
    }

    @Override
    public String getLayoutName() {
        return layoutData.getData().optString("layoutName");
    }

    @Override
    @Deprecated
    public int getCurrentIndex() {
        return layoutData.getCursor().currentIndex();
    }

    @Override
    public CardBean getCard(int indexOfData) {
        g.b cursor = layoutData.getCursor();
        FLNodeData nodeData;
        // Only zero is special: index 0 returns the cursor's current node, and any other value
        // advances the shared cursor by one and returns that node, so getCard(0) then getCard(7)
        // yields the current card and then the one after it, whatever the number.
        if (indexOfData == 0) {
            nodeData = cursor.current();
        } else {
            nodeData = cursor.next();
        }
        if (nodeData != null) {
            // The cast requires the node's first child to be an XCardData; any other first child
            // throws ClassCastException here.
            return ((XCardData) nodeData.getChild(0)).getCardBean();
        }
        return null;
    }

    @Override
    @Deprecated
    public List<CardBean> getCards() {
        // Walking a clone leaves the layout's own cursor where it was.
        g.b cursor = layoutData.getCursor().clone();
        List<CardBean> cards = new ArrayList<CardBean>();
        cursor.moveToFirst();
        while (cursor.hasNext()) {
            XCardData cardData = (XCardData) cursor.next().getChild(0);
            // Cards with a null bean are left out, so the list can be shorter than getSize().
            if (cardData.getCardBean() != null) {
                cards.add(cardData.getCardBean());
            }
        }
        return Collections.unmodifiableList(cards);
    }

    @Override
    public CardBean getLastCard() {
        g.b cursor = layoutData.getCursor().clone();
        cursor.moveToLast();
        return ((XCardData) cursor.current().getChild(0)).getCardBean();
    }

    @Override
    public String getPageUri() {
        return layoutData.getData().optString("pageUri");
    }

    @Override
    public int getSize() {
        return layoutData.getSize();
    }

    @Override
    public boolean isFirst() {
        return layoutData.getCursor().currentIndex() == 0;
    }

    @Override
    @Deprecated
    public void setCards(List<CardBean> cardList) {
        // Existing nodes are cleared first, so a null or empty list leaves the group empty; beans
        // that CardBeanUtils cannot turn into a node are skipped.
        layoutData.removeAllData();
        if (cardList != null && cardList.size() > 0) {
            for (CardBean info : cardList) {
                FLNodeData nodeData = CardBeanUtils.toNodeData(info);
                if (nodeData != null) {
                    layoutData.addData(nodeData);
                }
            }
        }
    }

    @Override
    public CardBean removeCard(String cardId) {
        g.b cursor = layoutData.getCursor().clone();
        cursor.moveToFirst();
        while (cursor.hasNext()) {
            FLNodeData nodeData = cursor.next();
            CardBean target = ((XCardData) nodeData.getChild(0)).getCardBean();
            // Objects.equals lets a null cardId match a bean whose id is null; only the first
            // match is removed.
            if (target != null && Objects.equals(cardId, target.getId())) {
                // The method returns right after removing, so the cursor is never advanced over
                // the changed group.
                cursor.getDataGroup().removeData(nodeData);
                return target;
            }
        }
        return null;
    }
}
