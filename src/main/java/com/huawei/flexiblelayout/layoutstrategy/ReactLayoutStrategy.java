/*
 * Groups consecutive cards that share a reuse identifier into rows of up to N cards, where N comes
 * from resolving the DpiSpecTable through the engine's card spec helper. After clear, update must
 * be fed cards in order. For each row it records the index of the row's first card. That list then
 * answers the row count and the mappings in both directions between row and card index.
 * createRenderer builds a FlexibleRepeatAdapter with the same N and the configured spacing.
 */
package com.huawei.flexiblelayout.layoutstrategy;

import com.huawei.flexiblelayout.ServiceRegistry;
import com.huawei.flexiblelayout.adapter.CardRenderer;
import com.huawei.flexiblelayout.card.props.DpiSpecTable;
import com.huawei.flexiblelayout.data.CardData;
import com.tortetia.litegames.FlexibleRepeatAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * This class is used for React like strategy.
 * If there are continuous data with the same type 'apple', we use index mapping to position
 * method with each 'N' positions.
 * If 'N = 1', then it is same to default strategy, one position mapping to one card.
 * If 'N = 2', then two continuous data are using one position;
 */
public class ReactLayoutStrategy implements GroupLayoutStrategy {
    private final DpiSpecTable mCardProps;
    /**
     * Index of the first card of each row, in increasing order; its size is the row count.
     */
    private List<Integer> mIndexMapping = new ArrayList<>();
    private int mCurrentIndex = 0;
    private String mPreviousType = null;
    private int mSameCount = 0;
    private final ServiceRegistry mEngine;
    private int mSpacing;

    public ReactLayoutStrategy(ServiceRegistry engine, DpiSpecTable props) {
        this(engine, props, 0);
    }

    public ReactLayoutStrategy(ServiceRegistry engine, DpiSpecTable props, int spacing) {
        this.mCardProps = props;
        this.mEngine = engine;
        this.mSpacing = spacing;
    }

    @Override
    public String getIdentifier() {
        return mCardProps.toString();
    }

    @Override
    public void clear() {
        mIndexMapping.clear();
        mCurrentIndex = 0;
        mPreviousType = null;
        mSameCount = 0;
    }

    @Override
    public void update(CardData data) {
        String type = data.getReuseIdentifier();
        // The first card after clear, where mPreviousType is null, starts a new row, and so does
        // any change of type.
        if (!type.equals(mPreviousType)) {
            mIndexMapping.add(mCurrentIndex);
            mSameCount = 0;
        } else {
            // N is resolved again for each card. With N = 3 and types A A A A B, rows start at
            // indices 0, 3 and 4, because the fourth A brings mSameCount to 3. The mapping is [0,
            // 3, 4].
            int max = mEngine.getCardSpecHelper().resolveSpec(mCardProps);
            if (max == 1) {
                mIndexMapping.add(mCurrentIndex);
            } else {
                mSameCount++;
                if (mSameCount == max) {
                    mIndexMapping.add(mCurrentIndex);
                    mSameCount = 0;
                }
            }
        }
        mPreviousType = type;
        mCurrentIndex++;
    }

    @Override
    public void update(Collection<CardData> list) {
        for (CardData data : list) {
            update(data);
        }
    }

    @Override
    public CardRenderer createRenderer() {
        final int numbers = mEngine.getCardSpecHelper().resolveSpec(mCardProps);
        return new FlexibleRepeatAdapter(numbers,mSpacing);
    }

    @Override
    public int getSize(int limit) {
        // limit is ignored; the size is the number of rows recorded since clear.
        return mIndexMapping.size();
    }

    @Override
    public int positionToIndex(int position) {
        // A position outside 0 to getSize() - 1 makes the list lookup throw
        // IndexOutOfBoundsException.
        return mIndexMapping.get(position);
    }

    @Override
    public int indexToPosition(int index) {
        // A linear scan finds the row that holds index. An exact row start returns that row;
        // otherwise the row before the first larger start is returned. An index past the last
        // start maps to the last row, and an empty mapping gives 0. With [0, 3, 4], index 2 gives
        // row 0 and index 9 gives row 2.
        int i = 0;
        for (Integer value : mIndexMapping) {
            if (value == index) {
                return i;
            } else if (value > index) {
                return i - 1;
            }
            i++;
        }
        return i == 0 ? 0 : i - 1;
    }
}
