/*
 * Immutable NodePosition that pairs a g data item with a position and a count. The two-argument
 * constructor sets count to 1, and the values are stored as given without checks.
 */
package com.tortetia.litegames;

public class PositionedNodeData implements NodePosition {

    /**
     * Data item.
     */
    private final com.huawei.flexiblelayout.data.g data;

    /**
     * Specified position.
     */
    private final int position;

    /**
     * Count, 1 by default.
     */
    private final int count;

    public PositionedNodeData(com.huawei.flexiblelayout.data.g data, int position) {
        this(data, position, 1);
    }

    public PositionedNodeData(com.huawei.flexiblelayout.data.g data, int position, int count) {
        this.data = data;
        this.position = position;
        this.count = count;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public com.huawei.flexiblelayout.data.g getData() {
        return data;
    }

    @Override
    public int getPosition() {
        return position;
    }
}
