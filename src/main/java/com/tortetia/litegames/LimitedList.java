/*
 * ArrayList of TraceMessage that records a maximum size for callers to check through hasRoom; add
 * itself does not enforce the limit.
 */
package com.tortetia.litegames;

import java.util.ArrayList;

public class LimitedList extends ArrayList<TraceMessage> {

    private final int initialCapacity;
    private final int maxSize;

    LimitedList(int initialCapacity, int maxSize) {
        super(initialCapacity);
        this.initialCapacity = initialCapacity;
        this.maxSize = maxSize;
    }

    /**
     * Capacity and maximum are both 0, so hasRoom is false even while the list is empty.
     */
    public static LimitedList create() {
        return new LimitedList(0, 0);
    }

    @Override
    public Object clone() {
        return super.clone();
    }

    boolean hasRoom() {
        return size() < maxSize;
    }

    int getMaxSize() {
        return maxSize;
    }
}
