package com.huawei.flexiblelayout.layoutstrategy;

import com.huawei.flexiblelayout.adapter.CardRenderer;
import com.huawei.flexiblelayout.data.CardData;

import java.util.Collection;

/**
 * Maps the card data of a group to view positions. Stateful implementations build their mapping
 * from update calls since the last clear, so the mapping methods only reflect data fed in that
 * way.
 */
public interface GroupLayoutStrategy {
    /**
     * Each strategy should have an identifier to distinguish from others. Two strategies
     * with the same identifier must really have  same layout approach.
     * @return an identifier
     */
    String getIdentifier();

    /**
     * Clear historical card-data of strategy.
     */
    void clear();

    /**
     * Update card-data into strategy.
     * @param data card-data
     */
    void update(CardData data);

    /**
     * Update a list of card-data into strategy.
     * @param list card-data-list
     */
    void update(Collection<CardData> list);

    /**
     * Create a renderer for display the card-data by using their layout approach.
     * @return renderer
     */
    CardRenderer createRenderer();

    /**
     * Get size of the data-group.
     * @param limit upper limit
     * @return size
     */
    int getSize(int limit);

    /**
     * Map position of view to the index of card-data.
     * @param position view position in the scrolling view
     * @return index of card-data in data-group
     */
    int positionToIndex(int position);

    /**
     * Map index of card-data to the position of view.
     * @param index index of card-data in data-group
     * @return view position in the scrolling view
     */
    int indexToPosition(int index);
}
