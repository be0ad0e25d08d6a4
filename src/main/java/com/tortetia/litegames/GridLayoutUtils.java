package com.tortetia.litegames;

import android.content.Context;

import com.huawei.uikit.hwcolumnsystem.widget.HwColumnSystem;

/**
 * Measures of the screen's column grid (4, 8 or 12 columns) for the current configuration of the
 * context. Widths are in pixels.
 */
public final class GridLayoutUtils {
    private GridLayoutUtils() {
    }

    private static HwColumnSystem getColumnSystem(Context context) {
        HwColumnSystem columnSystem = new HwColumnSystem(context);
        columnSystem.updateConfigation(context);
        return columnSystem;
    }

    /**
     * The number of columns of the grid; 0 for a null context.
     */
    public static int getColumnCount(Context context) {
        if (context == null) {
            return 0;
        }
        return getColumnSystem(context).getTotalColumnCount();
    }

    /**
     * The width of one column; 0 for a null context.
     */
    public static float getColumnWidth(Context context) {
        if (context == null) {
            return 0;
        }
        return getColumnSystem(context).getSingleColumnWidth();
    }

    /**
     * The margin at each side of the grid; 0 for a null context.
     */
    public static int getColumnMargin(Context context) {
        if (context == null) {
            return 0;
        }
        return getColumnSystem(context).getMargin();
    }

    /**
     * The width of the gutter between two columns; 0 for a null context.
     */
    public static int getGutterWidth(Context context) {
        if (context == null) {
            return 0;
        }
        return getColumnSystem(context).getGutter();
    }

    /**
     * The margin at each side of the grid; 0 for a null context.
     */
    public static int getMargin(Context context) {
        if (context == null) {
            return 0;
        }
        return getColumnSystem(context).getMargin();
    }
}
