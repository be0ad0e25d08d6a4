/*
 * Returns offsetIndex modulo columnCount once scrollOffset reaches that row's start, else
 * columnCount; e.g. 7, 3, 5 gives 3.
 */
package com.tortetia.litegames;

public final class IndexCalculator {

    public static int computeOffset(ScrollOffsetProvider scrollOffsetProvider, int offsetIndex, int columnCount, int scrollOffset) {
        int position = offsetIndex / columnCount;
        int offset = offsetIndex % columnCount;
        return scrollOffset >= position * columnCount ? offset : columnCount;
    }
}
