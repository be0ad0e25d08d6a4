/*
 * Converts between item positions and rows for cards laid out several per line, using the per-line
 * count of the node created for the given type. addAll, clear and update do nothing.
 */
package com.huawei.xcardsupport.cards;

import android.content.Context;

import com.huawei.appgallery.foundation.ui.framework.cardkit.node.AbsNode;
import com.huawei.flexiblelayout.adapter.d;
import com.huawei.flexiblelayout.data.g;
import com.tortetia.litegames.CardNodeFactory;
import com.tortetia.litegames.DataManager;
import com.tortetia.litegames.XCardAdapter;

import java.util.Collection;

public class XCardLayoutHelper implements DataManager {
    private final AbsNode node;

    public XCardLayoutHelper(Context context, String str) {
        this.node = CardNodeFactory.createNode(context, str);
    }

    /**
     * Falls back to one card per line when no node exists for the type, so the divisions below
     * still have a nonzero divisor.
     */
    private int getCardsPerLine() {
        AbsNode absNode = this.node;
        if (absNode != null) {
            return absNode.getCardNumberPreLine();
        }
        return 1;
    }

    @Override
    public void addAll(Collection<g> collection) {
    }

    @Override
    public void clear() {
    }

    @Override
    public int findSectionIndex(int i) {
        // Rounds up: with 3 per line, i=4 gives 1.33, rounded up to 2, and i=3 gives 1.
        return (int) Math.ceil((i * 1.0f) / getCardsPerLine());
    }

    @Override
    public d getAdapter() {
        return new XCardAdapter();
    }

    @Override
    public int getItemPosition(int i) {
        // Integer division: with 3 per line, positions 0 to 2 map to 0 and 3 to 5 map to 1.
        return i / getCardsPerLine();
    }

    @Override
    public int getSectionSize(int i) {
        // Number of cards in i full lines: 2 lines of 3 give 6.
        return getCardsPerLine() * i;
    }

    @Override
    public void update(g cardData) {
    }
}
