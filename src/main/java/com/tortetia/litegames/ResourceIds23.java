/*
 * Holds integer resource ids used for a grid's column count.
 */
package com.tortetia.litegames;

public final class ResourceIds23 {
    public static final int GRID_COLUMNS;

    static {
        GRID_COLUMNS = 2131492941;
    }

    public static final int gridColumnCount = R.integer.video_grid_column_count;
}
