/*
 * Immutable record of an in-place change to items of a FLCardDataGroup, holding the group, the
 * first changed position and the count for the FLDataChangedRequest getters.
 */
package com.huawei.flexiblelayout.data.changed;

import com.huawei.flexiblelayout.data.FLCardDataGroup;

/**
 * data modify request
 */
public class FLModifyDataRequest implements FLDataChangedRequest {
    private final FLCardDataGroup mGroup;
    private final int mPosition;
    private final int mCount;

    /**
     * Single-item form; the count defaults to 1.
     */
    public FLModifyDataRequest(FLCardDataGroup group, int position) {
        this(group, position, 1);
    }

    public FLModifyDataRequest(FLCardDataGroup group, int position, int count) {
        mGroup = group;
        mPosition = position;
        mCount = count;
    }

    public int getAffectedCount() {
        return mCount;
    }

    public FLCardDataGroup getGroup() {
        return mGroup;
    }

    public int getPosition() {
        return mPosition;
    }
}
