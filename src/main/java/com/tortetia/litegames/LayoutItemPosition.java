/*
 * Pairs a data item with its position and span, so it can be used as a NodeDataSource.
 */
package com.tortetia.litegames;

import com.huawei.flexiblelayout.data.h;

public class LayoutItemPosition implements NodeDataSource {

    private final h data;
    private final int position;
    private final int span;

    /**
     * Uses a span of 1 when none is given.
     */
    public LayoutItemPosition(h data, int position) {
        this(data, position, 1);
    }

    public LayoutItemPosition(h data, int position, int span) {
        this.data = data;
        this.position = position;
        this.span = span;
    }

    @Override
    public int getSpan() {
        return span;
    }

    @Override
    public h getData() {
        return data;
    }

    @Override
    public int getPosition() {
        return position;
    }
}
