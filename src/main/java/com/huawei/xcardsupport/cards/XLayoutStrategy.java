/*
 * Lays out a group of cards as lines of several cards each, where the per-line count comes from a
 * card-kit node created for the given type name. Card indices and line positions convert by
 * integer division and multiplication, and the total size is the line count rounded up. When no
 * node exists for the type, one card per line is assumed. The update and clear hooks do nothing.
 */
package com.huawei.xcardsupport.cards;

import android.content.Context;

import com.huawei.appgallery.foundation.ui.framework.cardkit.CardFactory;
import com.huawei.appgallery.foundation.ui.framework.cardkit.node.AbsNode;
import com.huawei.flexiblelayout.adapter.CardRenderer;
import com.huawei.flexiblelayout.data.CardData;
import com.huawei.flexiblelayout.layoutstrategy.GroupLayoutStrategy;
import com.tortetia.litegames.FlexibleRepeatAdapter;

import java.util.Collection;

public class XLayoutStrategy implements GroupLayoutStrategy {

    /**
     * Used only to read the per-line card count; it is null when the type name matches no node
     * class.
     */
    private final AbsNode mNode;

    public XLayoutStrategy(Context context, String type) {
        mNode = CardFactory.createNode(context, CardFactory.getCardTypeByName(type));
    }

    private int getCardNumberPreLine() {
        if (mNode != null) {
            return mNode.getCardNumberPreLine();
        }
        return 1;
    }

    @Override
    public void update(CardData data) {

    }

    @Override
    public void update(Collection<CardData> dataList) {

    }

    @Override
    public void clear() {

    }

    /**
     * Integer division gives the line holding a card: index 7 with 3 per line gives 7 / 3 = 2, the
     * third line.
     */
    @Override
    public int indexToPosition(int index) {
        return index / getCardNumberPreLine();
    }

    @Override
    public int positionToIndex(int position) {
        // Gives the index of the first card on a line: position 2 with 3 per line gives index 6.
        return position * getCardNumberPreLine();
    }

    @Override
    public int getSize(int dataSize) {
        // Number of lines, rounding a partly filled line up
        float f = ((float) dataSize) / getCardNumberPreLine();
        // With 7 cards at 3 per line: 2.33 rounded up to 3.
        return ((int) Math.ceil(f));
    }

    @Override
    public CardRenderer createRenderer() {
        return new FlexibleRepeatAdapter(1, 0);
    }

    @Override
    public String getIdentifier() {
        return "";
    }
}
