/*
 * Constants: a resource id set once in a static block, three index values from 0 to 2, and three
 * emphasis color attributes ordered low, medium, high.
 */
package com.tortetia.litegames;

public final class AttrIds {

    public static final int resourceId;

    static {
        resourceId = 2130968743;
    }

    public static final int FIRST_INDEX = 0;
    public static final int SECOND_INDEX = 1;
    public static final int THIRD_INDEX = 2;

    public static final int[] EMPHASIS_COLOR_ATTRS = {R.attr.materialColorOnSurfaceEmphasisLow, R.attr.materialColorOnSurfaceEmphasisMedium, R.attr.materialColorOnSurfaceEmphasisHigh};
}
