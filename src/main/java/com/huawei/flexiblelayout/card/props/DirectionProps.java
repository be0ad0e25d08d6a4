/*
 * Immutable pair of ints, one for portrait and one for landscape. toString joins them in that
 * order, so 3 and 5 give "3,5".
 */
package com.huawei.flexiblelayout.card.props;

import androidx.annotation.NonNull;

public class DirectionProps {
    private final int mPortrait;
    private final int mLandscape;

    public DirectionProps(int mPortrait, int mLandscape) {
        this.mPortrait = mPortrait;
        this.mLandscape = mLandscape;
    }

    public int getPortrait() {
        return mPortrait;
    }

    public int getLandscape() {
        return mLandscape;
    }

    @NonNull
    @Override
    public String toString() {
        return mPortrait + "," + mLandscape;
    }
}
