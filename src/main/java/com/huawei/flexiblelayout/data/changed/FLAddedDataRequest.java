/*
 * Immutable record of an insertion into a FLCardDataGroup: the group, the first inserted position
 * and how many items were inserted, all read back through the FLDataChangedRequest getters.
 */
package com.huawei.flexiblelayout.data.changed;

import com.huawei.flexiblelayout.data.FLCardDataGroup;

/**
 * data added request
 */
public class FLAddedDataRequest implements FLDataChangedRequest {
    private final FLCardDataGroup mGroup;
    private final int mPositionStart;
    private final int mCount;

    /**
     * Single-item form that delegates with a count of 1, so getAffectedCount returns 1.
     */
    public FLAddedDataRequest(FLCardDataGroup group, int positionStart) {
        this(group, positionStart, 1);
    }

    public FLAddedDataRequest(FLCardDataGroup group, int positionStart, int count) {
        mGroup = group;
        mPositionStart = positionStart;
        mCount = count;
    }

    public int getAffectedCount() {
        return mCount;
    }

    public FLCardDataGroup getGroup() {
        return mGroup;
    }

    public int getPosition() {
        return mPositionStart;
    }
}
