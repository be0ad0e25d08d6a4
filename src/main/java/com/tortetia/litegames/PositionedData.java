package com.tortetia.litegames;

import com.huawei.flexiblelayout.data.FLCardDataGroup;

/**
 * Holds a group, a position and a span, all fixed at construction.
 */
public class PositionedData implements NodeDataSource {

    private final FLCardDataGroup data;
    private final int position;
    private final int span;

    /**
     * PositionedData
     *
     * @param data     data source
     * @param position data source position
     */
    public PositionedData(FLCardDataGroup data, int position) {
        // Span defaults to 1.
        this(data, position, 1);
    }

    /**
     * PositionedData
     *
     * @param data     data source
     * @param position data source position
     * @param span span
     */
    public PositionedData(FLCardDataGroup data, int position, int span) {
        this.data = data;
        this.position = position;
        this.span = span;
    }

    @Override
    public int getSpan() {
        return span;
    }

    @Override
    public FLCardDataGroup getData() {
        return data;
    }

    @Override
    public int getPosition() {
        return position;
    }
}
