/*
 * Immutable record of a removal from a FLCardDataGroup: the group, the position where removal
 * starts and how many items were removed, exposed through FLDataChangedRequest.
 */
package com.huawei.flexiblelayout.data.changed;

import com.huawei.flexiblelayout.data.FLCardDataGroup;

/**
 * data removed request
 */
public class FLRemovedDataRequest implements FLDataChangedRequest {
    private final FLCardDataGroup mGroup;
    private final int mRemovedPosition;
    private final int mCount;

    /**
     * Single-item form; removedCount defaults to 1, so getAffectedCount returns 1.
     */
    public FLRemovedDataRequest(FLCardDataGroup group, int removedPosition) {
        this(group, removedPosition, 1);
    }

    public FLRemovedDataRequest(FLCardDataGroup group, int removedPosition, int removedCount) {
        mGroup = group;
        mRemovedPosition = removedPosition;
        mCount = removedCount;
    }

    public int getAffectedCount() {
        return mCount;
    }

    public FLCardDataGroup getGroup() {
        return mGroup;
    }

    public int getPosition() {
        return mRemovedPosition;
    }

}
