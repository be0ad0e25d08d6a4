/*
 * Three index constants 0, 1 and 2 that match the order of resourceIds: endX, endY, endAlpha.
 */
package com.tortetia.litegames;

public final class IndexConstants {
    public static final int firstIndex = 0;
    public static final int secondIndex = 1;
    public static final int thirdIndex = 2;
    public static final int resourceIds[] = {R.attr.layout_endX, R.attr.layout_endY, R.attr.layout_endAlpha};
}
