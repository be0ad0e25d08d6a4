package com.huawei.flexiblelayout.layoutstrategy;

import com.huawei.flexiblelayout.adapter.CardRenderer;
import com.huawei.flexiblelayout.data.CardData;
import com.tortetia.litegames.FlexibleRepeatAdapter;

import java.util.Collection;

/**
 * Default group layout strategy, it is just an index mapping to position. That means each card data
 * in data-group will be matched with a view in both vertical and horizontal direction.
 */
public class DefaultLayoutStrategy implements GroupLayoutStrategy {
    /**
     * The strategy keeps no state, so a single shared instance serves every group.
     */
    private static final GroupLayoutStrategy INSTANCE = new DefaultLayoutStrategy();

    public static GroupLayoutStrategy getInstance() {
        return INSTANCE;
    }

    @Override
    public String getIdentifier() {
        return "";
    }

    /**
     * There is no mapping to track, so clear and both update methods do nothing.
     */
    @Override
    public void clear() {
    }

    @Override
    public void update(CardData data) {

    }

    @Override
    public void update(Collection<CardData> list) {

    }

    @Override
    public CardRenderer createRenderer() {
        return new FlexibleRepeatAdapter(1, 0);
    }

    /**
     * Each card takes one position, so the size is simply the limit passed in.
     */
    @Override
    public int getSize(int index) {
        return index;
    }

    /**
     * Identity mapping in both directions: position n shows card n.
     */
    @Override
    public int positionToIndex(int position) {
        return position;
    }

    @Override
    public int indexToPosition(int index) {
        return index;
    }
}
